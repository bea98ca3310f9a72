package com.flurry.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics agent (com.flurry.android.FlurryAgent; the app also has it renamed as
 * com.stats.agent.StatsAgent, which is this same class). Flurry's servers are outside this build: the agent keeps its
 * sessions as Flurry does (a new session when the app comes back after more than the session timeout, the listener
 * told of each) and logs each event with its session; events before build() are dropped, as Flurry drops them.
 */
public class FlurryAgent {
	private static final String TAG = "FlurryAgent";
	private static volatile boolean initialized;
	private static long sessionTimeout = 10000L;
	private static FlurryAgentListener listener;
	private static int sessionCount;
	private static long pausedAt = -1;
	private static int eventCount;

	public static void logEvent(String eventName) {
		logEvent(eventName, null);
	}

	public static synchronized void logEvent(String eventName, Map<String, String> params) {
		if (!initialized) {
			Log.w(TAG, "event " + eventName + " dropped: agent not built");
			return;
		}
		eventCount++;
		Log.i(TAG, "event " + eventCount + " in session " + sessionCount + ": " + eventName + (params == null ? "" : " " + params));
	}

	private static synchronized void startSession() {
		sessionCount++;
		Log.i(TAG, "session " + sessionCount + " started");
		if (listener != null) {
			listener.onSessionStarted();
		}
	}

	public static class Builder {
		private boolean logEnabled = true;
		private long timeout = 10000L;
		private FlurryAgentListener sessionListener;

		public Builder setLogEnabled(boolean enabled) {
			this.logEnabled = enabled;
			return this;
		}

		public Builder setSessionTimeout(long millis) {
			this.timeout = millis;
			return this;
		}

		public Builder setListener(FlurryAgentListener listener) {
			this.sessionListener = listener;
			return this;
		}

		public void build(Context context, String apiKey) {
			synchronized (FlurryAgent.class) {
				if (initialized) {
					return;
				}
				sessionTimeout = timeout;
				listener = sessionListener;
				initialized = true;
			}
			Log.i(TAG, "agent started for key " + apiKey + (logEnabled ? " (log enabled)" : ""));
			((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new SessionTracker());
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					startSession();
				}
			});
		}
	}

	private static class SessionTracker implements Application.ActivityLifecycleCallbacks {
		@Override
		public void onActivityResumed(Activity activity) {
			if (pausedAt >= 0 && SystemClock.elapsedRealtime() - pausedAt > sessionTimeout) {
				startSession();
			}
			pausedAt = -1;
		}

		@Override
		public void onActivityPaused(Activity activity) {
			pausedAt = SystemClock.elapsedRealtime();
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}
	}
}
