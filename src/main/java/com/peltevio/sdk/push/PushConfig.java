package com.peltevio.sdk.push;

/**
 * The app's push settings, given to {@link PushManager#init}.
 */
public abstract class PushConfig {

	public abstract String getAppId();

	public abstract String getBuild();

	public abstract String getClientId();

	public abstract String getNewClientId();

	public abstract String getPid();

	public abstract String getChannelId();
}
