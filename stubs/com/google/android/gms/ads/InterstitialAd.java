// Stand-in for the Google Mobile Ads SDK's InterstitialAd (see MobileAds.java): a test ad unit fills a test
// interstitial, any other gets ERROR_CODE_NO_FILL; a shown ad opens, then closes.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	private String adUnitId;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		MobileAds.HANDLER.post(new Runnable() {
			@Override
			public void run() {
				if (!MobileAds.TEST_AD_UNITS.contains(adUnitId)) {
					listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
				} else {
					loaded = true;
					listener.onAdLoaded();
				}
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		MobileAds.HANDLER.post(new Runnable() {
			@Override
			public void run() {
				listener.onAdOpened();
				listener.onAdClosed();
			}
		});
	}
}
