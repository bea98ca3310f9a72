package org.zenlatec.analytics;

import android.app.Application;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import org.zenlatec.analytics.biz.Analytics;
import org.zenlatec.analytics.biz.AnalyticsManager;
import org.zenlatec.analytics.biz.CrossProcessApi;
import org.zenlatec.analytics.biz.event.module.ModuleTracker;
import org.zenlatec.analytics.util.SamplingUtils;

/**
 * 统计 SDK 入口
 */
public final class EventHub {

	/** 上报方式：序数即事件的上传类型 */
	public enum TrackingMode {
		AUTO,
		EXPLICIT_ONLY
	}

	/** 状态采集监听：上报状态数据时回调 onCollectStatus */
	public static abstract class EventListener extends Binder implements StatusListener {

		public abstract void onCollectStatus(Bundle bundle);

		@Override
		public void collectStatus(Bundle bundle) {
			onCollectStatus(bundle);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}

	/** 在 Application 中最先调用 */
	public static void init(Application application) {
		AnalyticsManager.init(application);
	}

	public static void configure(Application application, Class<? extends AnalyticsModule> moduleClass) {
		AnalyticsManager.install(application, moduleClass);
	}

	public static void addStatusCollector(EventListener listener) {
		AnalyticsManager.dispatchListener(listener);
	}

	/** 采集并上报状态数据 */
	public static void reportStatus() {
		Bundle data = new Bundle();
		data.putInt("a_bg_cad_key", 2);
		try {
			CrossProcessApi api = AnalyticsManager.getService(AnalyticsManager.getContext());
			if (api != null) {
				api.sendBundle(data);
			}
		} catch (RemoteException ignored) {
		}
	}

	public static ModuleTracker getTracker(String moduleName) {
		return ModuleTracker.forModule(moduleName);
	}

	public static ModuleTracker getModule(String moduleName) {
		return ModuleTracker.forModule(moduleName);
	}

	public static ModuleTracker getModuleTracker(String moduleName) {
		return ModuleTracker.forModule(moduleName);
	}

	public static ModuleTracker forModule(String moduleName) {
		return ModuleTracker.forModule(moduleName);
	}

	public static ModuleTracker getDefault() {
		return ModuleTracker.getDefault();
	}

	/** SDK 自身的统计模块 */
	public static ModuleTracker getInstance() {
		return Analytics.getInstance();
	}

	/** 是否处于次日上传策略的实验分组 */
	public static boolean isExpPlan() {
		return SamplingUtils.shouldUploadNextDay();
	}
}
