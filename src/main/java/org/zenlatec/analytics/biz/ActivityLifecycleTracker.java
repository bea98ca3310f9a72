/*
 * Turns Android activity lifecycle callbacks into analytics events and bundles sent through
 * AnalyticsManager. A started-activity counter detects the first start, where session events fire
 * if more than 30 seconds have passed since the session time. A per-activity key created at start
 * lets the stop callback close a timed event for that activity. Resume and pause measure visible
 * time with elapsed realtime held in a static field, and create and destroy measure live time with
 * wall-clock times. register must be called with the Application before any callbacks arrive, and
 * it also starts the resume clock.
 */
package org.zenlatec.analytics.biz;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import bolts.Continuation;
import bolts.Task;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.zenlatec.analytics.AnalyticsConfig;
import org.zenlatec.analytics.util.DelayedTasks;
import org.velraria.ProcessName;

public final class ActivityLifecycleTracker implements
		Application.ActivityLifecycleCallbacks {
	
	/**
	 * Elapsed realtime of the last resume, shared with register; zero means no resume is pending,
	 * and pause sets it back to zero after reporting.
	 */
	private static AtomicLong resumeElapsed = new AtomicLong(0);
	private static ConcurrentHashMap<String,Long> pendingTimes = new ConcurrentHashMap<String,Long>();
	
	
	/**
	 * Activities started but not yet stopped; zero before a start means the app is coming to the
	 * foreground.
	 */
	private AtomicInteger startedCount = new AtomicInteger(0);
	/**
	 * Maps each started activity to the key that marked its timed step; stop removes the entry and
	 * hands the key to the timed event.
	 */
	private HashMap<Activity, String> activityKeys = new HashMap<Activity, String>(20);

	/**
	 * Wall-clock start of the current live-time span, or zero when no span is open.
	 */
	private AtomicLong liveStart = new AtomicLong(0);
	/**
	 * Activities created and not yet destroyed while live-time tracking was on.
	 */
	private AtomicInteger liveCount = new AtomicInteger(0);
	
	
	static void register(Application application) {
		application.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
		// Seeds the resume clock so that a pause arriving before any resume still has a start
		// value.
		resumeElapsed.set(SystemClock.elapsedRealtime());
	}
	
	@Override
	public void onActivityCreated(Activity activity, Bundle bundle) {
		if (AnalyticsManager.getMetricFlag(AnalyticsConfig.ENABLE_TRACK_APP_LIVE_TIME)) {
			// Only the first creation opens the span; later creations keep the earlier start.
			if (liveStart.get() == 0) {
				liveStart.set(System.currentTimeMillis());
			}
			
			liveCount.incrementAndGet();
		}
	}
	
	@Override
	public void onActivityStarted(Activity activity) {
		if (startedCount.get() == 0) {
			long now = System.currentTimeMillis();
			long sessionTime = AnalyticsManager.getSessionTime();
			// A gap over 30000 ms, or a negative gap from a clock set backward, counts as a new
			// session; e.g. session time 10000 and now 50000 give 40000, so the events fire.
			if (now - sessionTime > 30000 || 
					now - sessionTime < 0) {
				if (!AnalyticsManager.isRecording()) {
					// session exception
					Bundle bundle = new Bundle();
					bundle.putString("type_s", "activity");
					bundle.putString("category_s", "exception");
					
					Analytics.getInstance().trackWithData(84034933, bundle);
				}
				
				// activity
				Bundle bundle = new Bundle();
				bundle.putString("name_s", activity.getClass().getSimpleName());
				bundle.putString("type_s", "activity");
				
				Analytics.getInstance().trackWithData(84034677, bundle);
				
				// Clears the recording flag once the session events are tracked, so the exception
				// event above fires whenever a later session starts without the flag being set
				// again.
				AnalyticsManager.setRecording(false);
			}
			
			// report
			AnalyticsManager.reportCode(2097152);
		}
		
		// The incremented count goes to the cross-process query; the value that query returns is
		// not used here.
		getActiveCount(startedCount.incrementAndGet());
		
		// The key is the start time in milliseconds as text and marks the timed step that
		// onActivityStopped later closes.
		String key = "" + System.currentTimeMillis();
		activityKeys.put(activity, key);
		
		Analytics.getInstance().timed().markStep(key);  // activity
	}
	
	@Override
	public synchronized void onActivityResumed(Activity activity) {
		if (AnalyticsManager.getMetricFlag(AnalyticsConfig.ENABLE_TRACK_APP_USE_TIME)) {
			// Records the resume moment used by onActivityPaused to compute visible time.
			resumeElapsed.set(SystemClock.elapsedRealtime());
			
			Bundle bundle = new Bundle();
			bundle.putInt("a_bg_cad_key", 16);
			
			String proName = ProcessName.getProcessName();
			// The bundle is sent only when the process name is known.
			if (!TextUtils.isEmpty(proName)) {
				bundle.putString("b_k_p_n", proName);
				
				AnalyticsManager.sendBundle(bundle);
			}
		}
	}

	@Override
	public synchronized void onActivityPaused(final Activity activity) {
		if (AnalyticsManager.getMetricFlag(AnalyticsConfig.ENABLE_TRACK_APP_USE_TIME)) {
			final String proName = ProcessName.getProcessName();
			if (!TextUtils.isEmpty(proName)) {
				Bundle bundle = new Bundle();
				bundle.putInt("a_bg_cad_key", 32);
				bundle.putString("b_k_p_n", proName);
				
				long start = resumeElapsed.get();
				// A zero start means no resume was recorded since the last pause, so error code 12
				// is logged and the clock is reseeded; the duration below still uses the value
				// read before.
				if (start == 0) {
					resumeElapsed.set(SystemClock.elapsedRealtime());
					Analytics.logErrorCode(12);
				}
				// Visible time in ms, e.g. resumed at 5000 and paused at 8000 gives 3000.
				bundle.putLong("b_k_p_u_t", SystemClock.elapsedRealtime() - start);
				
				AnalyticsManager.sendBundle(bundle);
				
				// Zero marks that no resume is pending until the next onActivityResumed.
				resumeElapsed.set(0);
				
				// A second bundle for the same process goes out 1200 ms after the pause bundle.
				DelayedTasks.runAfterDelay(1200L, new Continuation<Void, Void>() {
					@Override
					public Void then(Task<Void> task1) {
						Bundle bundle1 = new Bundle();
						bundle1.putInt("a_bg_cad_key", 8);
						bundle1.putString("b_k_p_n", proName);
						
						AnalyticsManager.sendBundle(bundle1);
						return null;
					}
				});
			}
		}
	}
	
	@Override
	public void onActivityStopped(Activity activity) {
		int count = startedCount.decrementAndGet();
		
		String key = activityKeys.remove(activity);
		
		// The cross-process count decides whether the app as a whole has left the foreground; an
		// unavailable service or a RemoteException also yields 0 and takes this branch.
		if (getActiveCount(count) == 0) {
			Bundle bundle = new Bundle();
			bundle.putInt("a_bg_cad_key", 512);
			
			AnalyticsManager.sendBundle(bundle);

			long now = System.currentTimeMillis();
			
			long diff = now - lastStopTime;
			// Leaving the foreground more than 60000 ms after the previous exit, or with a clock
			// set backward, reports through trackStop, which adds a report code. Because
			// lastStopTime starts at 0, the first exit always takes this path.
			if (diff < 0 || diff > 60000) {
				trackStop(activity, key);
			}
			else {
				trackBrief(activity, key);
			}
			
			// Only app-level exits update lastStopTime; exits of single activities leave it alone.
			lastStopTime = now;
		}
		else {
			trackBrief(activity, key);
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
		// pass
	}
	
	@Override
	public void onActivityDestroyed(Activity activity) {
		if (AnalyticsManager.getMetricFlag(AnalyticsConfig.ENABLE_TRACK_APP_LIVE_TIME)) {
			String proName = ProcessName.getProcessName();
			long now = System.currentTimeMillis();
			
			long start = liveStart.get();
			// Here start is read after now, so now - start is at most 0 and the check below sends
			// nothing.
			if (start == 0) {
				start = System.currentTimeMillis();
			}
			
			if (now - start > 0) {
				Bundle bundle = new Bundle();
				bundle.putInt("a_bg_cad_key", 256);
				bundle.putString("b_k_p_n", proName);
				bundle.putLong("b_k_s_t_p", start);  // start
				bundle.putLong("b_k_e_t_p", now);  // end
				
				AnalyticsManager.sendBundle(bundle);
				
				// The last destroyed activity closes the span; otherwise a new span starts at now,
				// so the next destroy reports only the time since this one.
				if (liveCount.decrementAndGet() == 0) {
					liveStart.set(0);
				}
				else {
					liveStart.set(now);
				}
			}
		}
	}


	/**
	 * Wall-clock time at which the app last left the foreground; 0 until the first exit.
	 */
	private long lastStopTime;
	
	
	/**
	 * Queries the service with this process's started count and pid; returns 0 when the service is
	 * null or the call throws RemoteException.
	 */
	private int getActiveCount(int count) {
		try {
			CrossProcessApi builder = AnalyticsManager.getService(AnalyticsManager.getContext());
			if (builder != null) {
				return builder.queryCount(count, android.os.Process.myPid());
			}
			else {
				return 0;
			}
		} catch (RemoteException ignored) {
		}
		
		return 0;
	}
	
	
	private void trackStop(final Activity activity, final String key) {
		trackActivity(activity, key);
		
		// Same timed activity event as trackBrief, followed by one extra report code.
		AnalyticsManager.reportCode(1048642);
	}
	
	
	private void trackBrief(final Activity activity, final String key) {
		trackActivity(activity, key);
	}
	
	private void trackActivity(final Activity activity, final String key) {
		// activity
		Bundle bundle = new Bundle();
		// The key comes from activityKeys.remove and is null for an activity whose start was not
		// recorded.
		bundle.putString("name_s", activity.getClass().getSimpleName());
		
		Analytics.getInstance().timed().setDurationFromKey(key).trackTimedWithData(84040821, bundle);
	}
}
