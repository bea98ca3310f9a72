/*
 * Sets up Branch for the app. initialize creates and configures the instance once per process, but
 * a call made for an app update whose version code changed postpones it to state 1. After setup, a
 * screen-on receiver starts extra sessions, at most five in total as counted in stored
 * preferences, spaced at least five minutes apart and only with a network. Sessions reuse the
 * instance, and the first attribution without error sends a one-time custom_install event.
 */
package org.dorrevia.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.Log;

import io.branch.referral.c_2;
import io.branch.referral.e_2;
import io.branch.referral.n;

import java.lang.ref.WeakReference;

import org.velraria.AdConsent;
import org.dorravio.api.device.PrefsStore;
import org.velraria.SystemInfo;
import org.c.a.network.NetworkUtils;
import org.bridevo.preferences.SharedPrefsHelper;
import org.json.JSONObject;

public class BranchSdk
{
	// 0: not initialized, 1: postponed because the app version changed, 2: initialized
	private static volatile int initState = 0;

	/**
	 * Cleared once branch.a() returns false after a session, so later instance setups stop sending
	 * the distinct id.
	 */
	private static boolean sendDistinctId = true;
	private static boolean trackingEnabled = true;

	static boolean isTrackingEnabled()
	{
		return BranchSdk.trackingEnabled;
	}

	public static void initialize(Context context, boolean appUpdated)
	{
		Context applicationContext = context.getApplicationContext();

		if (2 == BranchSdk.initState)
		{
			return;
		}

		// The stored code is the version of the last completed init; when absent or not positive
		// it is seeded with the current code, so a first install never looks updated.
		long lastVersion, currentVersion = SystemInfo.getAppVersionCode(applicationContext);
		lastVersion = n.a(applicationContext).u("sp_k_bnc_f_init_vc");
		if (lastVersion <= 0) {
			n.a(applicationContext).a("sp_k_bnc_f_init_vc", currentVersion);
			lastVersion = n.a(applicationContext).u("sp_k_bnc_f_init_vc");
		}

		// E.g. stored 10, current 11, appUpdated true: state becomes 1 and nothing starts. A later
		// call with appUpdated false runs init and stores 11.
		if (appUpdated) {
			if (BranchSdk.initState == 1) {
				return;
			} else if (currentVersion != lastVersion) {
				BranchSdk.initState = 1;
				return;
			}
		}

		// State is set before the instance is built, so later calls return early even if building
		// returns null.
		BranchSdk.initState = 2;
		Log.i("brch", "sdk it e.");
		c_2 branch = BranchSdk.initBranchInstance(applicationContext, true);
		n.a(applicationContext).a("sp_k_bnc_f_init_vc", currentVersion);

		if (null != branch)
		{
			// The receiver is registered only while fewer than five screen-on sessions are
			// recorded.
			if (n.a(applicationContext).d("sp_k_bnc_osn_count", 0) < 5) {
				registerScreenOnReceiver(applicationContext);
			}
		}
	}

	private static c_2 initBranchInstance(Context context, boolean isInit)
	{
		boolean bTrack = true;
		if (isInit) {
			c_2.l();
		}

		c_2.a(2000L);
		c_2.a(true);
		// The stored tracking flag is read first and written back once an instance is obtained;
		// during creation it is held at false.
		boolean isTrackingState = n.a(context).w("bnc_tracking_state");
		if (isInit)
			n.a(context).a("bnc_tracking_state", false);
		// isInit true creates the instance from the context; false fetches the existing one with
		// c_2.b().
		c_2 branch = (isInit) ? c_2.a(context) : c_2.b();
		if (null == branch) {
			return null;
		}
		n.a(context).a("bnc_tracking_state", isTrackingState);
		if (BranchSdk.isTrackingEnabled()) {
			// The value passed is true only when the legacy consent check returns false.
			bTrack = !AdConsent.isLegacyConsent(context);
			branch.a(bTrack);
		}

		if (BranchSdk.sendDistinctId) {
			// Null parts become empty, e.g. both null sends "|".
			String v = PrefsStore.getString(context, null, null);
			if (v == null)
				v = "";
			String v1 = SharedPrefsHelper.getPrefsKey(context);
			if (v1 == null) v1 = "";
			branch.a("$mixpanel_distinct_id", v + "|" + v1);
		}

		return branch;
	}

	/**
	 * Fields hold the last handled time and the last read count; the stored count is the one that
	 * decides.
	 */
	private static class ScreenOnReceiver extends BroadcastReceiver
	{
		private long lastScreenOnTime = 0;

		private int screenOnCount = 0;

		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (null == intent)
				return;

			String action = intent.getAction();

			if (null == action || action.equals(""))
				return;

			if (action.equals(Intent.ACTION_SCREEN_ON))
			{
				long currentTime = System.currentTimeMillis();

				// Handles a screen-on only after 300000 ms, five minutes, or when the clock went
				// backwards; the first event passes because the time starts at 0.
				if (currentTime - lastScreenOnTime < 0 || (currentTime - lastScreenOnTime) >= 300000L)
				{
					lastScreenOnTime = System.currentTimeMillis();

					if (NetworkUtils.isNetworkConnected(context))
					{
						screenOnCount = n.a(context).d("sp_k_bnc_osn_count", 0);

						if (screenOnCount >= 5) {
							// Unregisters from the application context, the one it was registered
							// on.
							context.getApplicationContext().unregisterReceiver(this);
						} else {
							BranchSdk.startSession(context);

							// Counted after startSession returns, whether or not a session
							// actually started.
							screenOnCount++;
							n.a(context).e("sp_k_bnc_osn_count", screenOnCount);
						}
					}
				}
			}
		}
	}

	private static void registerScreenOnReceiver(Context context)
	{
		if (null != context)
		{
			IntentFilter screenOnFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
			ScreenOnReceiver screenOnReceiver = new ScreenOnReceiver();

			// Registered on the application context, so only the receiver itself removes it.
			context.getApplicationContext().registerReceiver(screenOnReceiver, screenOnFilter);
		}
	}

	/**
	 * As {@link #startSessionWithListener(Context, boolean, c_2.e_2)} with second parameter is <b>true</b>
	 */
	public static void startSession(final Context context)
	{
		BranchSdk.startSessionWithListener(context, true, null);
	}

	/**
	 * Start a new session with specific referral listener.
	 * @param context The android context.
	 * @param isCheckEvent Indicates whether to skip the session while initialization is postponed.
	 * @param installReferralListener Result listener for install referral.
	 */
	public static void startSessionWithListener(final Context context, boolean isCheckEvent, final c_2.e_2 installReferralListener)
	{
		if (isCheckEvent && BranchSdk.initState == 1) {
			return;
		}

		// Sessions start only after initialize has reached state 2.
		if (BranchSdk.initState != 2) {
			return;
		}

		c_2 branch = null;

		c_2.e_2 callback = installReferralListener;
		if (callback == null) {
			// Without a caller listener, the default one reports the one-time install event.
			callback = new InstallReferralListener(context);
		}

		Log.i("brch", "sdk ission.");
		branch = BranchSdk.initBranchInstance(context, false);

		if (null != branch)
		{
			if (context instanceof Activity)
			{
				Activity activity = (Activity) context;
				// An Activity also passes its intent data to the session call.
				branch.a(callback, activity.getIntent().getData(), activity);
			}
			else
			{
				branch.a(callback);
			}

			if (!branch.a())
				sendDistinctId = false;
		}
	}

	/**
	 * The listener who is called when the result for install attribution is got.
	 */
	public static class InstallReferralListener implements c_2.e_2
	{
		private WeakReference<Context> contextRef = null;
		private Context fallbackContext = null;

		public InstallReferralListener(final Context context)
		{
			contextRef = new WeakReference<Context>(context);
			fallbackContext = context;
		}

		@Override
		public void a(JSONObject referringParams, e_2 error)
		{
			if (null == error) {
				Context context = contextRef.get();
				// Uses fallbackContext when the weak reference has been cleared.
				reportCustomInstall(referringParams, (context == null) ? (context = fallbackContext) : context );
			}
		}

		private void reportCustomInstall(final JSONObject referringParams, Context context) {
			// The event is sent only when the int flag is not positive and the boolean in
			// "branch_referral_shared_pref" is still true (its default); both flags are set right
			// after sending.
			int lastInsVc = n.a(context).d("sp_k_call_f_ic", 0);
			if (lastInsVc <= 0) {
				SharedPreferences sp = context.getSharedPreferences("branch_referral_shared_pref", Context.MODE_PRIVATE);
				if (sp.getBoolean("sp_k_bnc_custom_install_ic", true)) {
					trackEvent(fallbackContext, "custom_install");
					n.a(context).e("sp_k_call_f_ic", 1);
					sp.edit().putBoolean("sp_k_bnc_custom_install_ic", false).apply();
				}
			}
		}
	}

	private static void trackEvent(Context context, String action)
	{
		try
		{
			// Exceptions from building or sending the event are swallowed, so they never reach the
			// session callback.
			io.branch.referral.util.c_2 event = new io.branch.referral.util.c_2(action);
			event.a(context);
		} catch (Exception e)
		{
		}
	}
}
