package org.zenlatec.analytics.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.Calendar;
import java.util.Random;

/**
 * 时间相关的判断
 */
public class TimeUtils {
	private static final Random random = new Random();

	/** 0~60 秒的随机延迟，错开各设备的上传 */
	public static long getRandomDelay() {
		return random.nextInt(60000);
	}

	/** 今天零点 */
	public static long getTodayStart() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/** 安装不到一天 */
	public static boolean isJustInstalled(Context context) {
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			long elapsed = System.currentTimeMillis() - pi.firstInstallTime;
			return elapsed >= 0 && elapsed < 86400000L;
		} catch (Exception e) {
			return false;
		}
	}

	/** 临近午夜（23 点以后） */
	public static boolean isNearMidnight() {
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 23;
	}

	/** 每小时的前半小时 */
	public static boolean isEarlyHalfHour() {
		return Calendar.getInstance().get(Calendar.MINUTE) < 30;
	}
}
