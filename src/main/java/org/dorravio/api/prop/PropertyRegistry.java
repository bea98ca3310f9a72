/*
 * Static registry for one referral listener, one cloud delegate and a set of collect-status
 * listeners. Each single slot is guarded by an AtomicBoolean that the first set call claims, even
 * when passed null, so every later call is ignored. Collect listeners accumulate in a HashSet
 * guarded by the class lock, and the getters return the current slot values or a read-only view of
 * the set.
 */
package org.dorravio.api.prop;

import android.content.Context;
import android.os.Bundle;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.dorravio.api.CloudFacade;

/**
 * Holds the registered delegates; each delegate can be set only once.
 */
public class PropertyRegistry
{
	public interface ReferralListener
	{
		void onReferralEvent(String event, int count, Bundle params);
		void onReferralParams(String params);
	}

	public interface CloudDelegate
	{
		void addAttributeListener(CloudFacade.CloudAttributeListener listener, String... groups);
		void addFileListener(CloudFacade.CloudFileListener listener, String... files);
		void downloadCloudFiles(String[] fileNames);
		String getCloudAttribute(String group, String attr);
		String getCloudAttributeOr(String group, String attr, String dft);
	}

	public interface CollectStatusListener
	{
		void onCollectStatus(Bundle result, Context context);
	}

	private static ReferralListener referralListener;
	private static CloudDelegate cloudDelegate;
	/**
	 * Set semantics drop a listener equal to one already added.
	 */
	private static final Set<CollectStatusListener> collectListeners = new HashSet<>();
	private static AtomicBoolean referralRegistered = new AtomicBoolean(false);
	private static AtomicBoolean cloudRegistered = new AtomicBoolean(false);

	public static ReferralListener getReferralListener()
	{
		return referralListener;
	}

	public static void setReferralListener(ReferralListener handler)
	{
		// compareAndSet runs before the null check, so a first call with null uses up the only
		// chance and the listener stays null.
		if(referralRegistered.compareAndSet(false, true) && handler != null)
			referralListener = handler;
	}

	public static CloudDelegate getCloudDelegate()
	{
		return cloudDelegate;
	}

	public static void setCloudDelegate(CloudDelegate delegate)
	{
		// Same rule as the referral slot: only the first call counts, even when it passes null.
		if (cloudRegistered.compareAndSet(false, true) && delegate != null)
			cloudDelegate = delegate;
	}

	public static synchronized Set<CollectStatusListener> getCollectListeners()
	{
		// The view wraps the live set instead of copying it, so later additions show through it.
		return Collections.unmodifiableSet(collectListeners);
	}

	public static synchronized void addCollectListener(CollectStatusListener listener)
	{
		if (listener != null)
			collectListeners.add(listener);
	}
}
