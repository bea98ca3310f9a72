package org.dorravio.library;

import org.dorravio.library.core.CloudManager;

/**
 * 云端引擎的配置，以及读取云端属性的静态入口
 */
public class CloudConfig {

    private final boolean logAll;

    public CloudConfig() {
        this(false);
    }

    public CloudConfig(boolean logAll) {
        this.logAll = logAll;
    }

    public boolean isLogAll() {
        return logAll;
    }

    public static int getInt(String key, int defaultValue) {
        return CloudManager.INSTANCE.getIntValue(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return CloudManager.INSTANCE.getLongValue(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return CloudManager.INSTANCE.getStringValue(key, defaultValue);
    }
}
