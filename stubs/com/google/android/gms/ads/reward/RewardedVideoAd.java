// Stand-in for the Google Mobile Ads SDK's RewardedVideoAd (one per app, from MobileAds.getRewardedVideoAdInstance):
// a test ad unit loads a test video, any other gets ERROR_CODE_NO_FILL; a shown video opens, starts, plays to the end,
// pays its reward and closes. Callbacks come on the main thread. (A class here; the SDK's is an interface.)
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public class RewardedVideoAd {
	private RewardedVideoAdListener listener;
	private boolean loaded;
	private boolean paused;

	public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
		this.listener = listener;
	}

	public void loadAd(final String adUnitId, AdRequest request) {
		MobileAds.HANDLER.post(new Runnable() {
			@Override
			public void run() {
				if (!MobileAds.TEST_AD_UNITS.contains(adUnitId)) {
					listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
				} else {
					loaded = true;
					listener.onRewardedVideoAdLoaded();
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
				listener.onRewardedVideoAdOpened();
				listener.onRewardedVideoStarted();
				listener.onRewardedVideoCompleted();
				listener.onRewarded(new RewardItem() {
					@Override
					public String getType() {
						return "coins";
					}

					@Override
					public int getAmount() {
						return 10;
					}
				});
				listener.onRewardedVideoAdClosed();
			}
		});
	}

	public void resume(Context context) {
		paused = false;
	}

	public void pause(Context context) {
		paused = true;
	}
}
