// Stand-in for the Google Mobile Ads SDK's (legacy) NativeContentAd format; the stand-in never loads one.
package com.google.android.gms.ads.formats;

public abstract class NativeContentAd extends NativeAd {
}
