package org.zenlatec.analytics.util;

import android.content.Context;

import java.util.UUID;

/**
 * 网络类型与批次标识
 */
public class NetworkUtils {

	public static int getNetworkType(Context context) {
		return org.c.a.network.NetworkUtils.getNetworkType(context);
	}

	public static boolean isWifiConnected(Context context) {
		return org.c.a.network.NetworkUtils.isWifiConnected(context);
	}

	/** 每次上传的唯一标识 */
	public static String generateId(Context context) {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
