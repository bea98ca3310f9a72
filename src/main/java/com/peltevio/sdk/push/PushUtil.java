package com.peltevio.sdk.push;

import android.content.Context;

import com.peltevio.sdk.push.support.KeyValueStore;

public class PushUtil {

	/**
	 * The push app id, kept in the push key/value store by {@link PushManager#init}.
	 */
	public static class AppIdHolder {

		public static void saveAppId(Context context, String appId) {
			KeyValueStore.putValue(context, "push_app_id", appId);
		}

		public static int getAppIdFromLocalStore(Context context) {
			try {
				return Integer.parseInt(KeyValueStore.getValue(context, "push_app_id"));
			} catch (Exception e) {
				return 0;
			}
		}
	}
}
