// Stand-in for the Google Mobile Ads SDK's VideoController: the video part of an ad, which the stark AdmobAnalyzeParser
// skips when it walks an ad's fields.
package com.google.android.gms.ads;

public final class VideoController {
}
