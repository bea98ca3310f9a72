// Stand-in for the MoPub SDK 5 (com.mopub.common.MoPub), which no registry serves here: only the members the stark
// MoPub adapters call. initializeSdk needs an ad unit id of the app and reports the end of initialisation on the main
// thread; the ad units of the test app are in TEST_AD_UNITS (MoPub's published test ids): they fill a test ad, any other
// ad unit id gets NO_FILL (see MoPubInterstitial, MoPubRewardedVideos, MoPubView).
package com.mopub.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mopub.common.privacy.PersonalInfoManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class MoPub {
	/** MoPub's test ad units: interstitial, rewarded video and banner. */
	public static final Set<String> TEST_AD_UNITS = new HashSet<>(Arrays.asList("24534e1901884e398f1253216226017e",
			"920b6145fb1546cf8b5cf2ac34638bb7", "b195f8dd8ded45fe847ad89ed1d016da"));
	public static final Handler HANDLER = new Handler(Looper.getMainLooper());

	private static final PersonalInfoManager personalInfoManager = new PersonalInfoManager();
	private static boolean initialized;

	public static boolean isSdkInitialized() {
		return initialized;
	}

	public static void initializeSdk(Context context, final SdkConfiguration configuration, final SdkInitializationListener listener) {
		HANDLER.post(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(configuration.adUnitId)) {
					return;
				}
				initialized = true;
				if (listener != null) {
					listener.onInitializationFinished();
				}
			}
		});
	}

	public static PersonalInfoManager getPersonalInformationManager() {
		return initialized ? personalInfoManager : null;
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}
}
