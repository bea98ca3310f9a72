package org.zalronor.crash;

import app.crash.config.CrashConfig;

/**
 * Reads the app's ids from the config without letting the app's code break a crash report.
 */
public class InfoUtils {

    public static String safeGetClientId(CrashConfig config) {
        try {
            return config.getClientId();
        } catch (Throwable e) {
            return null;
        }
    }

    public static String safeGetChannelId(CrashConfig config) {
        try {
            return config.getChannelId();
        } catch (Throwable e) {
            return null;
        }
    }
}
