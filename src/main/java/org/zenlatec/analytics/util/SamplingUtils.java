package org.zenlatec.analytics.util;

import android.content.Context;

import java.util.Random;

import org.zenlatec.analytics.AnalyticsConfig;
import org.zenlatec.analytics.biz.AnalyticsManager;
import org.velraria.Bucket;

/**
 * 抽样：按设备分桶（Bucket）决定各档内部打点是否上报，档位越高覆盖的设备越多
 */
public class SamplingUtils {
	private static final Random random = new Random();

	private static boolean allowTier(Context context, int tier) {
		return Bucket.isInPercent(context, tier * 10);
	}

	public static boolean allowTier1(Context context) {
		return allowTier(context, 1);
	}

	public static boolean allowTier2(Context context) {
		return allowTier(context, 2);
	}

	public static boolean allowTier3(Context context) {
		return allowTier(context, 3);
	}

	public static boolean allowTier4(Context context) {
		return allowTier(context, 4);
	}

	public static boolean allowTier5(Context context) {
		return allowTier(context, 5);
	}

	public static boolean allowTier6(Context context) {
		return allowTier(context, 6);
	}

	public static boolean allowTier7(Context context) {
		return allowTier(context, 7);
	}

	/** 以 1/n 的概率抽中 */
	public static boolean shouldSample(int n) {
		return random.nextInt(n) == 0;
	}

	/** 设备是否在次日上传策略的比例内 */
	public static boolean shouldUploadNextDay() {
		long percent = AnalyticsConfig.APPROACH_NEXT_DAY_UPLOAD_STRATEGY_PERCENT.getValue();
		return Bucket.isInPercent(AnalyticsManager.getContext(), (int) Math.max(0, Math.min(percent, 100)));
	}
}
