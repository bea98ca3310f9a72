package org.zenlatec.analytics;

import java.util.List;

/**
 * 应用为统计提供的配置：服务器地址、客户端标识、渠道、版本与上报模式
 */
public interface AppConfig {

	int getFlushBehavior();

	List<String> getTags();

	String getClientID();

	String getChannel();

	boolean isRealtimeMode();

	boolean isBrandWithA();

	int getVersionCode();

	String getVersionName();

	String getServerUrl();

	String getAdvertisementServerUrl();

	String getFakeIp();

	String getOldClientID();
}
