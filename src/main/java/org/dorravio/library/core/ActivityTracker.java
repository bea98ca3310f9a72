package org.dorravio.library.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 应用回到前台时触发一次云端任务检查
 */
public final class ActivityTracker {

    private static boolean registered;

    public static synchronized void register(Application application) {
        if (registered) {
            return;
        }
        registered = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private int started;

            @Override
            public void onActivityStarted(Activity activity) {
                if (started++ == 0) {
                    CloudManager.INSTANCE.sendEvent(Trigger.FOREGROUND);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (started > 0) {
                    started--;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
