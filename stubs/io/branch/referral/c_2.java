package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Branch SDK's main class (io.branch.referral.Branch, obfuscated as c_2 in the app). Branch's servers
 * are outside this build, so a session is answered here as Branch answers an app opened without a Branch link: no
 * referring link, "+is_first_session" true only for the first session ever (kept in Branch's persisted prefs).
 * a(Context) = getAutoInstance, b() = getInstance (null before), a(long) = setPlayStoreReferrerCheckTimeout,
 * l() = enableLogging, a(boolean) = tracking on/off (static; prefs "bnc_tracking_state" keeps "tracking disabled"),
 * a() = tracking enabled, a(String, String) = setRequestMetadata, a(e_2[, Uri, Activity]) = initSession.
 */
public class c_2 {
	private static final String TAG = "Branch";
	private static c_2 instance;
	private static boolean logging;
	private static long referrerCheckTimeout;
	private static Boolean pendingTracking;

	private final Context context;
	private final HashMap<String, String> metadata = new HashMap<>();

	private c_2(Context context) {
		this.context = context.getApplicationContext();
	}

	public static void l() {
		logging = true;
	}

	public static void a(long timeout) {
		referrerCheckTimeout = timeout;
	}

	public static void a(boolean trackingEnabled) {
		if (instance == null) {
			pendingTracking = trackingEnabled;
		} else {
			n.a(instance.context).a("bnc_tracking_state", !trackingEnabled);
		}
	}

	public static synchronized c_2 a(Context context) {
		if (instance == null) {
			instance = new c_2(context);
			if (pendingTracking != null) {
				a(pendingTracking.booleanValue());
			}
			if (logging) {
				Log.i(TAG, "auto instance created, referrer check timeout " + referrerCheckTimeout + " ms");
			}
		}
		return instance;
	}

	public static c_2 b() {
		return instance;
	}

	public boolean a() {
		return !n.a(context).w("bnc_tracking_state");
	}

	public void a(String key, String value) {
		metadata.put(key, value);
	}

	public boolean a(c_2.e_2 callback) {
		return a(callback, null, null);
	}

	public boolean a(final c_2.e_2 callback, Uri data, Activity activity) {
		n prefs = n.a(context);
		int sessions = prefs.d("bnc_session_count", 0);
		prefs.e("bnc_session_count", sessions + 1);
		final JSONObject params = new JSONObject();
		try {
			params.put("+clicked_branch_link", false);
			params.put("+is_first_session", sessions == 0);
			if (data != null) {
				params.put("+non_branch_link", data.toString());
			}
		} catch (JSONException ignored) {
		}
		Log.i(TAG, "session " + (sessions + 1) + " started" + (a() ? "" : " (tracking disabled)") + ", metadata " + metadata);
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.a(params, null);
				}
			});
		}
		return true;
	}

	/**
	 * Stand-in for Branch.BranchReferralInitListener (obfuscated as c_2.e_2).
	 */
	public interface e_2 {
		void a(JSONObject referringParams, io.branch.referral.e_2 error);
	}
}
