// Stand-in for the Google Mobile Ads SDK's formats.NativeAd, the base of the native ad formats, and its Image asset.
package com.google.android.gms.ads.formats;

import android.net.Uri;

public abstract class NativeAd {
	public abstract static class Image {
		public abstract Uri getUri();
	}
}
