// Stand-in for the MoPub SDK 5's MoPubRewardedVideos (see com.mopub.common.MoPub): a test ad unit of the app loads a
// test video, any other gets NO_FILL; a shown video starts, plays to the end (reward paid) and closes. Callbacks go to
// the one listener set last, on the main thread.
package com.mopub.mobileads;

import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MoPubRewardedVideos {
	private static final Set<String> loaded = new HashSet<>();
	private static MoPubRewardedVideoListener listener;

	public static void setRewardedVideoListener(MoPubRewardedVideoListener l) {
		listener = l;
	}

	public static boolean hasRewardedVideo(String adUnitId) {
		return loaded.contains(adUnitId);
	}

	public static void loadRewardedVideo(final String adUnitId) {
		MoPub.HANDLER.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (!MoPub.isSdkInitialized()) {
					listener.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.NETWORK_INVALID_STATE);
				} else if (!MoPub.TEST_AD_UNITS.contains(adUnitId)) {
					listener.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.NO_FILL);
				} else {
					loaded.add(adUnitId);
					listener.onRewardedVideoLoadSuccess(adUnitId);
				}
			}
		});
	}

	public static void showRewardedVideo(final String adUnitId) {
		if (!loaded.remove(adUnitId)) {
			return;
		}
		MoPub.HANDLER.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onRewardedVideoStarted(adUnitId);
					listener.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward("coins", 1));
					listener.onRewardedVideoClosed(adUnitId);
				}
			}
		});
	}
}
