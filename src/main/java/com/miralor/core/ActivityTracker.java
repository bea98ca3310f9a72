package com.miralor.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressLint("LongLogTag")
public class ActivityTracker {

    private static WeakReference<Activity> currentActivity = new WeakReference<Activity>(null);
    private static AtomicInteger resumedCount = new AtomicInteger(0);
    private static List<ActivityCallback> callbacks = new ArrayList<>();
    private static boolean registered;

    static synchronized void register(Application application) {
        if (!registered) {
            registered = true;
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {
                    for (ActivityCallback callback : new ArrayList<>(callbacks)) {
                        callback.onStarted(activity);
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    currentActivity = new WeakReference<>(activity);
                    resumedCount.incrementAndGet();
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (resumedCount.get() > 0) {
                        resumedCount.decrementAndGet();
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    for (ActivityCallback callback : new ArrayList<>(callbacks)) {
                        callback.onStopped(activity);
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    clearCurrent(activity);
                }
            });
        }
    }

    private static void clearCurrent(Activity theActivity) {
        Activity activity = currentActivity.get();
        if (activity != null && activity == theActivity) {
            currentActivity.clear();
        }
    }

    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public static boolean isInForeground() {
        return resumedCount.get() > 0;
    }

    public static void addCallback(ActivityCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    public static void removeCallback(ActivityCallback callback) {
        if (callback != null) {
            callbacks.remove(callback);
        }
    }

    interface ActivityCallback {
        void onStarted(Activity activity);

        void onStopped(Activity activity);
    }
}
