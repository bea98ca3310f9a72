package org.zenlatec.analytics.util;

import android.os.SystemClock;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 按标签记录时间点，取经过的时长
 */
public class RateLimiter {
	private static final ConcurrentHashMap<String, Long> timestamps = new ConcurrentHashMap<>();

	public static void recordTimestamp(String tag) {
		timestamps.put(tag, SystemClock.elapsedRealtime());
	}

	/** 标签记录以来经过的毫秒数并清除该标签，未记录时为 -1 */
	public static long getElapsedSince(String tag) {
		Long start = tag == null ? null : timestamps.remove(tag);
		return start == null ? -1 : SystemClock.elapsedRealtime() - start;
	}
}
