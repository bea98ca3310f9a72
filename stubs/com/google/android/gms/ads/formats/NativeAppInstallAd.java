// Stand-in for the Google Mobile Ads SDK's (legacy) NativeAppInstallAd format; the stand-in never loads one.
package com.google.android.gms.ads.formats;

public abstract class NativeAppInstallAd extends NativeAd {
}
