package com.peltevio.sdk.push.util;

import android.os.Bundle;

import com.peltevio.sdk.push.PushManager;

/**
 * All events share the id 67244405 and differ only by name_s and trigger_s. Nothing is logged
 * while PushManager has no logger.
 */
public class PushEventLogger {
	/**
	 * Log a event to show push wake up application
	 * 
	 * @param app
	 *            the id of the destination that push woke up
	 */
	public static void logWakeUpByDestination(long app) {
		if (PushManager.getInstance().getLogger() != null) {
			Bundle params = new Bundle();
			params.putString("name_s", "push_wake_up_app");
			params.putString("trigger_s", "app_active");
			// The destination id is sent as its decimal string, e.g. 42 becomes "42".
			params.putString("to_destination_s", String.valueOf(app));
			PushManager.getInstance().getLogger().log(67244405, params);
		}
	}

	/**
	 * Log a event to show a received message woke up the application
	 */
	public static void logWakeUpByMessage() {
		if (PushManager.getInstance().getLogger() != null) {
			Bundle params = new Bundle();
			params.putString("name_s", "push_wake_up_app");
			params.putString("trigger_s", "receive_msg");
			PushManager.getInstance().getLogger().log(67244405, params);
		}
	}

	/**
	 * Log a event to show the push bind was triggered
	 */
	public static void logBind() {
		if (PushManager.getInstance().getLogger() != null) {
			Bundle params = new Bundle();
			params.putString("name_s", "push_bind");
			params.putString("trigger_s", "bind");

			PushManager.getInstance().getLogger().log(67244405, params);
		}
	}
}
