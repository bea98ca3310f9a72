package org.zenlatec.analytics.biz;

import android.os.Bundle;
import android.util.Log;

/**
 * SDK 内部错误信息的收集（写入日志）
 */
class CrashHandler {
	private static final String TAG = "AlexError";

	static void collectErrInfo(String name, Bundle info) {
		Log.w(TAG, name + " " + info);
	}
}
