// Stand-in for the Google Mobile Ads SDK's AdLoader (native ads; see MobileAds.java): Google's test native unit loads a
// test UnifiedNativeAd (headline, body, call to action; no images, so nothing is fetched), any other unit gets
// ERROR_CODE_NO_FILL. Callbacks come on the main thread.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class AdLoader {
	private final String adUnitId;
	private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
	private final AdListener adListener;

	private AdLoader(Builder builder) {
		adUnitId = builder.adUnitId;
		nativeListener = builder.nativeListener;
		adListener = builder.adListener;
	}

	public void loadAd(PublisherAdRequest request) {
		MobileAds.HANDLER.post(new Runnable() {
			@Override
			public void run() {
				if (!MobileAds.TEST_AD_UNITS.contains(adUnitId) || nativeListener == null) {
					if (adListener != null) {
						adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
					}
					return;
				}
				nativeListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd("Test Ad : Google Native Ad", "This is a test native ad.", "Install"));
				if (adListener != null) {
					adListener.onAdLoaded();
				}
			}
		});
	}

	public static final class Builder {
		private final String adUnitId;
		private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
		private AdListener adListener;
		private NativeAdOptions options;

		public Builder(Context context, String adUnitId) {
			this.adUnitId = adUnitId;
		}

		public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
			nativeListener = listener;
			return this;
		}

		public Builder withAdListener(AdListener listener) {
			adListener = listener;
			return this;
		}

		public Builder withNativeAdOptions(NativeAdOptions options) {
			this.options = options;
			return this;
		}

		public AdLoader build() {
			return new AdLoader(this);
		}
	}
}
