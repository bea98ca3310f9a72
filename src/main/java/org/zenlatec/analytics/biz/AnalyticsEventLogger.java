package org.zenlatec.analytics.biz;

import android.os.Bundle;
import android.util.Log;

/**
 * SDK 内部打点的本地日志（xal_fb_&lt;事件ID&gt;）
 */
public class AnalyticsEventLogger {
	private static final String TAG = "AlexEvent";

	public static void logEvent(String name) {
		logEvent(name, null);
	}

	public static void logEvent(String name, Bundle params) {
		Log.d(TAG, params == null ? name : name + " " + params);
	}
}
