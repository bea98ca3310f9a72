package org.zenlatec.analytics.biz;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

import app.analytics.AnalyticsTracker;

import org.zenlatec.analytics.AnalyticsConfig;
import org.zenlatec.analytics.StatusListener;

/**
 * 统计服务的 binder：在统计服务所在进程中把调用交给 AnalyticsTracker
 */
public class RemoteAnalyticsStub extends Binder implements CrossProcessApi {
	private static final String DESCRIPTOR = "org.zenlatec.analytics.biz.CrossProcessApi";

	public RemoteAnalyticsStub() {
		attachInterface(this, DESCRIPTOR);
	}

	/** 仅支持同进程的 binder（应用未声明其它进程） */
	public static CrossProcessApi asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IInterface local = binder.queryLocalInterface(DESCRIPTOR);
		return local instanceof CrossProcessApi ? (CrossProcessApi) local : null;
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	private static AnalyticsTracker tracker() {
		return AnalyticsTracker.getInstance();
	}

	@Override
	public void recordEvent(String moduleClassName) {
		tracker().initialize(moduleClassName, Binder.getCallingPid());
	}

	@Override
	public void recordEventEx(String moduleName, int eventId, Bundle bundle, int fromId, int uploadType, long timestamp,
			boolean encrypt, boolean secondaryProperties) {
		tracker().recordEvent(moduleName, eventId, bundle, fromId, uploadType, timestamp, encrypt, secondaryProperties);
	}

	@Override
	public void recordEventDeferred(String moduleName, int eventId, Bundle bundle, int fromId, int uploadType, long timestamp,
			boolean encrypt, boolean secondaryProperties) {
		tracker().recordEventUrgent(moduleName, eventId, bundle, fromId, uploadType, timestamp, encrypt, secondaryProperties);
	}

	@Override
	public void registerListener(StatusListener listener) {
		tracker().addListener(listener);
	}

	@Override
	public void sendBundle(Bundle bundle) {
		tracker().sendBackgroundStatus(bundle);
	}

	@Override
	public int queryCount(int count, int pid) {
		return tracker().updateActivityCount(pid, count);
	}

	@Override
	public long getTimeAt(int config) {
		return AnalyticsConfig.values()[config].getValue();
	}

	@Override
	public boolean hasFeature(int config) {
		return AnalyticsConfig.values()[config].isEnabled();
	}

	@Override
	public boolean isActive() {
		return tracker().isUploadEnabled();
	}

	@Override
	public void setDebug(boolean enabled) {
		tracker().setUploadEnabled(enabled);
	}

	@Override
	public boolean isConnected() {
		return tracker().isFirstActivityReported();
	}

	@Override
	public void setForeground(boolean flag) {
		tracker().setFirstActivityReported(flag);
	}

	@Override
	public long getSessionId() {
		return tracker().getActivityTimestamp();
	}

	@Override
	public void removeKey(String eventName) {
		tracker().endPage(eventName);
	}
}
