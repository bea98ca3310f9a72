// Stand-in for the Google Mobile Ads SDK's NativeAdOptions (video options, image URLs instead of drawables).
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {
	private final VideoOptions videoOptions;
	private final boolean returnUrlsForImageAssets;

	private NativeAdOptions(Builder builder) {
		videoOptions = builder.videoOptions;
		returnUrlsForImageAssets = builder.returnUrlsForImageAssets;
	}

	public static final class Builder {
		private VideoOptions videoOptions;
		private boolean returnUrlsForImageAssets;

		public Builder setVideoOptions(VideoOptions videoOptions) {
			this.videoOptions = videoOptions;
			return this;
		}

		public Builder setReturnUrlsForImageAssets(boolean returnUrls) {
			this.returnUrlsForImageAssets = returnUrls;
			return this;
		}

		public NativeAdOptions build() {
			return new NativeAdOptions(this);
		}
	}
}
