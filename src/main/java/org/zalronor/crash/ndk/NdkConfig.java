package org.zalronor.crash.ndk;

/**
 * Settings of the native crash capture.
 */
class NdkConfig {
    private static final NdkConfig instance = new NdkConfig();
    private final Settings settings = new Settings();

    static NdkConfig getInstance() {
        return instance;
    }

    Settings getSettings() {
        return settings;
    }

    static class Settings {
        // the native part of Hera; no such library ships with this app
        String libraryName = "hera_crash";
    }
}
