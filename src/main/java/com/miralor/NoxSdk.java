package com.miralor;

import android.app.Application;

import com.miralor.core.SplashManager;

public class NoxSdk {
    private static boolean initialized = false;

    private NoxSdk(){}

    /**
     * Only the first call proceeds, and later calls return at once even with a different config.
     * The flag is set before SplashManager init, so a failed init is not retried.
     */
    public static void init(Application application, NoxConfig config) {
        synchronized (NoxSdk.class) {
            if (initialized) return;
            initialized = true;
        }
        SplashManager.getInstance().init(application, config);
    }
}
