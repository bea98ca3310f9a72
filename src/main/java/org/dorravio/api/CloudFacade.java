/*
 * Exposes static getters whose results come from ReferrerCache and ChannelReader under cloud-style
 * names, plus a setter that forwards key arrays to CloudManager.INSTANCE. Extending Tracker
 * supplies the static getContext used by getHashedCloudKey, and also the reportToTarget and
 * getConfigOrAsset calls that the property classes make through this class. It also declares the
 * two listener interfaces used by cloud delegates and property files.
 */
package org.dorravio.api;

import java.util.List;
import java.util.Map;

import org.app.cache.ChannelReader;
import org.app.cache.ReferrerCache;
import org.app.cache.Tracker;

public final class CloudFacade extends Tracker
{
	public static String getCloudDeviceId()
	{
		return ReferrerCache.getClientId();
	}

	public static String getCloudInstallId()
	{
		return ReferrerCache.getRealClientId();
	}

	public static String getCloudSessionId()
	{
		return ReferrerCache.getChannel();
	}

	public static String getHashedCloudKey()
	{
		// The context comes from the static getContext inherited from Tracker.
		return ChannelReader.getChannelName(getContext());
	}

	public static boolean isCloudEnabled()
	{
		return ReferrerCache.hasClientId();
	}

	/** The attribute namespaces the caller wants synced (GameCenterCloudHelper). */
	public static void setCloudKeys(String[] keys)
	{
		org.dorravio.library.core.CloudManager.INSTANCE.addKeys(keys);
	}

	public static List<String> getCloudKeys()
	{
		// Returns ReferrerCache's referrer list, which is read separately from the keys passed to
		// setCloudKeys.
		return ReferrerCache.getReferrerList();
	}

	public static long getCloudCreateTime()
	{
		return ReferrerCache.getLastUpdateInsVc();
	}

	public static long getCloudUpdateTime()
	{
		return ReferrerCache.getFirstUseTime();
	}

	public interface CloudAttributeListener
	{
		void onCloudAttributeUpdated(String attrName, Map<String, String> newAttr);
	}

	/**
	 * BasicProperties implements this, and each call posts its onReload to the main thread.
	 */
	public interface CloudFileListener
	{
		/**
		 * @param fileName File name
		 */
		void onCloudFileUpdated(String fileName);
	}
}
