package io.branch.referral;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for Branch's PrefHelper (io.branch.referral.PrefHelper, obfuscated as n in the app): Branch's values in the
 * shared preferences "branch_referral_shared_pref", which persist. a(Context) = getInstance, u = getLong,
 * w = getBool, d = getInteger(key, default), a(key, long|boolean) = setLong/setBool, e = setInteger.
 */
public class n {
	private static n instance;
	private final SharedPreferences prefs;

	private n(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("branch_referral_shared_pref", Context.MODE_PRIVATE);
	}

	public static synchronized n a(Context context) {
		if (instance == null) {
			instance = new n(context);
		}
		return instance;
	}

	public long u(String key) {
		return prefs.getLong(key, 0);
	}

	public boolean w(String key) {
		return prefs.getBoolean(key, false);
	}

	public int d(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}

	public void a(String key, long value) {
		prefs.edit().putLong(key, value).apply();
	}

	public void a(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}

	public void e(String key, int value) {
		prefs.edit().putInt(key, value).apply();
	}
}
