// Stand-in for Unity Ads SDK 3 (com.unity3d.ads.UnityAds), which no registry serves here: only the members the stark
// Unity adapters call. It answers like the network with a test fill: after initialize (a game id is needed) the
// placements of the test game (TEST_PLACEMENTS) become ready and play a test video to completion; any other placement
// id is in state NO_FILL. Callbacks go to the listener set last, on the main thread, as the SDK sends them.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class UnityAds {
	/** Placements of the test game: Unity's default interstitial and rewarded ones. */
	public static final Set<String> TEST_PLACEMENTS = new HashSet<>(Arrays.asList("video", "rewardedVideo"));

	public enum PlacementState { READY, WAITING, NO_FILL }

	public enum FinishState { COMPLETED }

	public enum UnityAdsError {
		NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, VIDEO_PLAYER_ERROR, INIT_SANITY_CHECK_FAIL,
		AD_BLOCKER_DETECTED, FILE_IO_ERROR, DEVICE_ID_ERROR, SHOW_ERROR, INTERNAL_ERROR
	}

	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static IUnityAdsListener listener;
	private static boolean initialized;

	private UnityAds() {
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public static void initialize(Activity activity, final String gameId, IUnityAdsListener l) {
		if (l != null) {
			listener = l;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(gameId)) {
					if (listener != null) {
						listener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "game id is empty");
					}
					return;
				}
				initialized = true;
				for (String placementId : TEST_PLACEMENTS) {
					if (listener != null) {
						listener.onUnityAdsReady(placementId);
					}
				}
			}
		});
	}

	public static void setListener(IUnityAdsListener l) {
		listener = l;
	}

	public static boolean isReady() {
		return initialized && !TEST_PLACEMENTS.isEmpty();
	}

	public static boolean isReady(String placementId) {
		return getPlacementState(placementId) == PlacementState.READY;
	}

	public static PlacementState getPlacementState(String placementId) {
		if (!initialized) {
			return PlacementState.WAITING;
		}
		return TEST_PLACEMENTS.contains(placementId) ? PlacementState.READY : PlacementState.NO_FILL;
	}

	public static void show(Activity activity, final String placementId) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (!isReady(placementId)) {
					listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "placement " + placementId + " is not ready");
					return;
				}
				listener.onUnityAdsStart(placementId);
				if (listener != null) {
					listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
				}
			}
		});
	}
}
