package org.zenlatec.analytics;

import java.util.List;

import org.dorravio.api.CloudFacade;

/**
 * 应用的统计主模块：子类给出上报地址（须为 public static 类，可反射实例化），其余配置取自 CloudFacade
 */
public abstract class AnalyticsModule implements AppConfig {

	@Override
	public int getFlushBehavior() {
		return EventHub.TrackingMode.AUTO.ordinal();
	}

	@Override
	public List<String> getTags() {
		return CloudFacade.getCloudKeys();
	}

	@Override
	public String getClientID() {
		return CloudFacade.getNewClientId();
	}

	@Override
	public String getOldClientID() {
		return CloudFacade.getClientId();
	}

	@Override
	public String getChannel() {
		return CloudFacade.getChannelId();
	}

	@Override
	public boolean isRealtimeMode() {
		return false;
	}

	@Override
	public boolean isBrandWithA() {
		return false;
	}

	@Override
	public int getVersionCode() {
		return CloudFacade.getVersionCode();
	}

	@Override
	public String getVersionName() {
		return CloudFacade.getVersionName();
	}

	@Override
	public String getFakeIp() {
		return null;
	}
}
