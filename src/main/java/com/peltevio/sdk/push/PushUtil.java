package com.peltevio.sdk.push;

import android.content.Context;

import com.peltevio.sdk.push.support.KeyValueStore;

public class PushUtil {

	/**
	 * The push server's numeric id of this app, given at the bind and kept in the push key/value store.
	 */
	public static class AppIdHolder {

		public static void saveAppId(Context context, int appId) {
			KeyValueStore.putValue(context, "push_app_id", String.valueOf(appId));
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
