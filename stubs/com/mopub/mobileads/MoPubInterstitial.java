// Stand-in for the MoPub SDK 5's MoPubInterstitial (see com.mopub.common.MoPub): a test ad unit of the app fills a
// test interstitial, any other gets NO_FILL; a shown ad is shown, then dismissed. Callbacks come on the main thread.
package com.mopub.mobileads;

import android.app.Activity;

import com.mopub.common.MoPub;

public class MoPubInterstitial {
	public interface InterstitialAdListener {
		void onInterstitialLoaded(MoPubInterstitial interstitial);

		void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

		void onInterstitialShown(MoPubInterstitial interstitial);

		void onInterstitialClicked(MoPubInterstitial interstitial);

		void onInterstitialDismissed(MoPubInterstitial interstitial);
	}

	private final String adUnitId;
	private InterstitialAdListener listener;
	private boolean ready;
	private boolean destroyed;

	public MoPubInterstitial(Activity activity, String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void load() {
		MoPub.HANDLER.post(new Runnable() {
			@Override
			public void run() {
				if (destroyed || listener == null) {
					return;
				}
				if (!MoPub.isSdkInitialized()) {
					listener.onInterstitialFailed(MoPubInterstitial.this, MoPubErrorCode.NETWORK_INVALID_STATE);
				} else if (!MoPub.TEST_AD_UNITS.contains(adUnitId)) {
					listener.onInterstitialFailed(MoPubInterstitial.this, MoPubErrorCode.NO_FILL);
				} else {
					ready = true;
					listener.onInterstitialLoaded(MoPubInterstitial.this);
				}
			}
		});
	}

	public boolean isReady() {
		return ready && !destroyed;
	}

	public boolean show() {
		if (!isReady()) {
			return false;
		}
		ready = false;
		MoPub.HANDLER.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onInterstitialShown(MoPubInterstitial.this);
					listener.onInterstitialDismissed(MoPubInterstitial.this);
				}
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		ready = false;
	}
}
