// Stand-in for the Google Mobile Ads SDK's AdView (banner view; see MobileAds.java): a test ad unit loads a test
// banner of the size asked, any other unit gets ERROR_CODE_NO_FILL. Callbacks come on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
	private AdSize adSize;
	private String adUnitId;
	private AdListener listener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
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
				if (listener == null) {
					return;
				}
				if (adSize == null || !MobileAds.TEST_AD_UNITS.contains(adUnitId)) {
					listener.onAdFailedToLoad(adSize == null ? AdRequest.ERROR_CODE_INVALID_REQUEST : AdRequest.ERROR_CODE_NO_FILL);
				} else {
					listener.onAdLoaded();
				}
			}
		});
	}
}
