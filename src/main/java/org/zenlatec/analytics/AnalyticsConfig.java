package org.zenlatec.analytics;

import org.zenlatec.analytics.util.PrefsStore;

/**
 * 统计开关与阈值：默认值可被服务器下发的配置（{@link ConfigStore}）覆盖，覆盖值保存在 MainAlex 中
 */
public enum AnalyticsConfig {
	ENABLE_ALEX(true),
	ENABLE_DEBUG_LOGGER(false),
	ENABLE_NEW_INSTALL_STRATEGY(true),
	ENABLE_PROCESS_START_INNER_DOT(true),
	ENABLE_SCREEN_ON_OR_OFF_COUNT_DOT(true),
	ENABLE_SCREEN_ON_OR_OFF_INNER_DOT(true),
	ENABLE_TRACK_APP_LIVE_TIME(true),
	ENABLE_TRACK_APP_USE_TIME(true),
	ENABLE_TRACK_SCREEN_ON_DURATION(true),
	ENABLE_UPLOAD_EXTENDED_BASIC_PARAMETERS(true),
	ENABLE_UPLOAD_HEARTBEAT_EVENT_SUPPORT_TIME_TICKS(false),
	ENABLE_UPLOAD_INNER_EVENT(true),
	MAX_EVENT_COUNT_FOR_UPLOAD(100L),
	MAX_INTERVAL_MILLISECOND_FOR_UPLOADING_FAILURE_AT_NORMAL_USE(300000L),
	MAX_INTERVAL_MILLISECOND_FOR_UPLOADING_SUCCESS_AT_NORMAL_USE(900000L),
	MAX_MILLISECOND_FOR_CLEARING_OVERDUE_EVENT(604800000L),
	MAX_RECORD_COUNT_FOR_UPLOADING_AT_NORMAL_USE(30L),
	APPROACH_NEXT_DAY_UPLOAD_STRATEGY_PERCENT(10L);

	private final long defaultValue;
	private volatile long value;

	AnalyticsConfig(boolean flag) {
		this(flag ? 1L : 0L);
	}

	AnalyticsConfig(long defaultValue) {
		this.defaultValue = defaultValue;
		this.value = defaultValue;
	}

	public long getValue() {
		return value;
	}

	public boolean isEnabled() {
		return value != 0;
	}

	public long getDefaultValue() {
		return defaultValue;
	}

	public boolean getDefaultFlag() {
		return defaultValue != 0;
	}

	void setValue(long value) {
		this.value = value;
	}

	static String prefKey(AnalyticsConfig config) {
		return "a_c_" + config.name();
	}

	/** 读取保存的服务器配置 */
	public static void load() {
		for (AnalyticsConfig config : values()) {
			config.value = PrefsStore.getLong(prefKey(config), config.defaultValue);
		}
	}
}
