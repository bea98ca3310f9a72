/*
 * Implements AppConfig by instantiating a class named at runtime through reflection and forwarding
 * calls to that instance. The version name and code are copied at construction and fetched again
 * when they are unusable. A non-positive code is replaced by the value SystemInfo reports for the
 * context. An empty name is requested from the delegate again and logged as an error if it is
 * still empty.
 */
package org.zenlatec.analytics.biz;

import android.text.TextUtils;
import android.util.Log;

import java.util.List;

import org.zenlatec.analytics.AppConfig;
import org.velraria.SystemInfo;

public class DelegatingConfig implements AppConfig {
	
	private final AppConfig delegate;
	
	private String versionName;
	private int versionCode;


	public DelegatingConfig(final String className) throws ClassNotFoundException, 
		IllegalAccessException, InstantiationException {
		
		// Reflection needs an accessible no-argument constructor; its checked exceptions propagate
		// to the caller, and a class that is not an AppConfig fails the cast with
		// ClassCastException.
		Class<?> cls = Class.forName(className);
		delegate = (AppConfig) cls.newInstance();
		
		versionName = delegate.getVersionName();
		versionCode = delegate.getVersionCode();
	}
	
	@Override
	public int getFlushBehavior() {
		return delegate.getFlushBehavior();
	}

	@Override
	public List<String> getTags() {
		return delegate.getTags();
	}

	@Override
	public String getClientID() {
		return delegate.getClientID();
	}


	@Override
	public String getChannel() {
		return delegate.getChannel();
	}


	@Override
	public boolean isRealtimeMode() {
		return delegate.isRealtimeMode();
	}


	@Override
	public boolean isBrandWithA() {
		return delegate.isBrandWithA();
	}

	
	@Override
	public int getVersionCode() {
		// Once versionCode is positive the SystemInfo lookup is skipped, so the first usable value
		// is kept.
		if (versionCode <= 0) {
			versionCode = SystemInfo.getVersionCode(AnalyticsManager.getContext());
		}
		
		return versionCode;
	}


	@Override
	public String getVersionName() {
		// An empty name is not kept, so each call asks the delegate again; the value returned may
		// still be null or empty.
		if (TextUtils.isEmpty(versionName)) {
			versionName = delegate.getVersionName();
		}
		if (TextUtils.isEmpty(versionName)) {
			Log.e("", "versionName can not be NULL or empty");
		}

		return versionName;
	}
	
	
	@Override
	public String getServerUrl() {
		return delegate.getServerUrl();
	}
	
	@Override
	public String getAdvertisementServerUrl() {
		return delegate.getAdvertisementServerUrl();
	}

	
	@Override
	public String getFakeIp() {
		return delegate.getFakeIp();
	}


	@Override
	public String getOldClientID() {
		return delegate.getOldClientID();
	}


	@Override
	public String toString() {
		return "";
	}
}
