// Stand-in for the AdColony SDK 3 (com.adcolony.sdk.AdColony, obfuscated build: the names the stark AdColony adapters
// call), which no registry serves here. It answers like the network with a test fill: configure needs an app id; a zone
// of the test app (TEST_ZONES) fills a test interstitial, any other zone id gets onRequestNotFilled. Shown ads open,
// play to the end (rewarded zones then pay the reward listener) and close. Callbacks come on the main thread.
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AdColony {
	/** Zones of the test app: an interstitial one and a rewarded (V4VC) one. */
	public static final Set<String> TEST_ZONES = new HashSet<>(Arrays.asList("vz_test_interstitial", "vz_test_rewarded"));
	static final String REWARDED_ZONE = "vz_test_rewarded";

	static final Handler handler = new Handler(Looper.getMainLooper());
	static AdColonyRewardListener rewardListener;
	static AdColonyAppOptions appOptions;
	private static String appId;

	public static boolean configure(Activity activity, AdColonyAppOptions options, String id, String... zoneIds) {
		if (TextUtils.isEmpty(id)) {
			return false;
		}
		appId = id;
		appOptions = options;
		return true;
	}

	public static boolean setRewardListener(AdColonyRewardListener listener) {
		rewardListener = listener;
		return true;
	}

	public static boolean requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(appId) || !TEST_ZONES.contains(zoneId)) {
					listener.onRequestNotFilled(new AdColonyZone(zoneId));
				} else {
					listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener));
				}
			}
		});
		return appId != null;
	}
}
