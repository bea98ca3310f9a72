package org.elrotec;

/**
 * The Odin collector's server addresses; the app gives a subclass to {@link OdinSdk#register}.
 */
public abstract class OdinServerConfig {

	public abstract String getUserInfoUrl();

	public abstract String getDeviceDynamicUrl();

	public abstract String getDeviceStableUrl();
}
