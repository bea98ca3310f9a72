package org.zenlatec.analytics;

import org.zenlatec.analytics.util.PrefsStore;

/**
 * 保存服务器下发的统计配置
 */
public class ConfigStore {

	public static void set(AnalyticsConfig config, int value) {
		config.setValue(value);
		PrefsStore.putLong(AnalyticsConfig.prefKey(config), value);
	}

	public static void set(AnalyticsConfig config, boolean flag) {
		set(config, flag ? 1 : 0);
	}
}
