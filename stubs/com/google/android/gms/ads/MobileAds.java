// Stand-in for the Google Mobile Ads SDK (play-services-ads 17, com.google.android.gms.ads), which no registry serves
// here: only the members the stark AdMob adapters call. Ad units of the test app are Google's published test ids
// (TEST_AD_UNITS): they fill a test ad; any other ad unit id gets ERROR_CODE_NO_FILL. Callbacks come on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class MobileAds {
	/** Google's test ad units: interstitial, rewarded video, banner, native advanced. */
	public static final Set<String> TEST_AD_UNITS = new HashSet<>(Arrays.asList("ca-app-pub-3940256099942544/1033173712",
			"ca-app-pub-3940256099942544/5224354917", "ca-app-pub-3940256099942544/6300978111",
			"ca-app-pub-3940256099942544/2247696110"));
	public static final Handler HANDLER = new Handler(Looper.getMainLooper());

	private static RewardedVideoAd rewardedVideoAd;
	static String applicationId;

	public static void initialize(Context context) {
		initialize(context, null);
	}

	public static void initialize(Context context, String appId) {
		applicationId = appId;
	}

	/** The SDK keeps one rewarded video ad per app. */
	public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
		if (rewardedVideoAd == null) {
			rewardedVideoAd = new RewardedVideoAd();
		}
		return rewardedVideoAd;
	}
}
