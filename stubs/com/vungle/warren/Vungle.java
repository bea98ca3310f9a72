// Stand-in for the Vungle SDK 6 (com.vungle.warren.Vungle), which no registry serves here: only the members the stark
// Vungle adapters call. It answers like the network with a test fill: init needs an app key; a placement of the test
// app (TEST_PLACEMENTS) loads and plays a test ad to its end; any other placement id gets no fill (code 1, NO_SERVE).
// Callbacks come on the main thread, as the SDK sends them.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vungle.warren.error.VungleException;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class Vungle {
	/** Placements of the test app: an interstitial and a rewarded one. */
	public static final Set<String> TEST_PLACEMENTS = new HashSet<>(Arrays.asList("INTERSTITIAL_TEST-0000001", "REWARDED_TEST-0000002"));

	public enum Consent { OPTED_IN, OPTED_OUT }

	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static final Set<String> loaded = new HashSet<>();
	private static boolean initialized;
	private static Consent consent;

	private Vungle() {
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public static void init(final String appId, Context context, final InitCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(appId)) {
					callback.onError(new VungleException(VungleException.MISSING_REQUIRED_ARGUMENTS_FOR_INIT));
					return;
				}
				initialized = true;
				callback.onSuccess();
			}
		});
	}

	public static void updateConsentStatus(Consent status, String consentMessageVersion) {
		consent = status;
	}

	public static void loadAd(final String id, final LoadAdCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!initialized) {
					callback.onError(id, new VungleException(VungleException.VUNGLE_NOT_INTIALIZED));
				} else if (!TEST_PLACEMENTS.contains(id)) {
					callback.onError(id, new VungleException(VungleException.NO_SERVE));
				} else {
					loaded.add(id);
					callback.onAdLoad(id);
				}
			}
		});
	}

	public static boolean canPlayAd(String id) {
		return initialized && loaded.contains(id);
	}

	public static void playAd(final String id, AdConfig config, final PlayAdCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!canPlayAd(id)) {
					callback.onError(id, new VungleException(VungleException.AD_UNABLE_TO_PLAY));
					return;
				}
				loaded.remove(id);
				callback.onAdStart(id);
				callback.onAdEnd(id, true, false);
			}
		});
	}
}
