// Stand-in for the Google Mobile Ads SDK's AdListener (see MobileAds.java).
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}

	public void onAdLeftApplication() {
	}

	public void onAdImpression() {
	}

	public void onAdClicked() {
	}
}
