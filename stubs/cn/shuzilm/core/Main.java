package cn.shuzilm.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Shumeng's (Digital Union device id SDK) cn.shuzilm.core.Main; its servers and native library are outside
 * this build. The device id is made here once (a random UUID kept in the prefs "shuzilm") and given for queries and
 * events; config and data values are kept in memory.
 */
public final class Main {
	private static final String TAG = "Shuzilm";
	private static final Map<String, String> config = new HashMap<>();
	private static final Map<String, String> data = new HashMap<>();
	private static String apiKey;

	private Main() {
	}

	public static synchronized void init(Context context, String key) {
		apiKey = key;
		Log.i(TAG, "init with key " + key + ", device id " + deviceId(context));
	}

	public static synchronized void setConfig(String key, String value) {
		config.put(key, value);
	}

	public static synchronized int setData(String key, String value) {
		data.put(key, value);
		return 0;
	}

	public static String getQueryID(Context context, String scene, String scene2) {
		if (apiKey == null) {
			return null;
		}
		return deviceId(context);
	}

	public static Map<String, String> onEvent(Context context, String eventName, String eventNameStr, String eventFlag, int type, Listener listener) {
		if (apiKey == null) {
			return null;
		}
		String id = deviceId(context);
		Map<String, String> result = new HashMap<>();
		result.put("id", id);
		result.put("event", eventName);
		if (listener != null) {
			listener.handler(id);
		}
		return result;
	}

	private static synchronized String deviceId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("shuzilm", Context.MODE_PRIVATE);
		String id = prefs.getString("id", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("id", id).apply();
		}
		return id;
	}
}
