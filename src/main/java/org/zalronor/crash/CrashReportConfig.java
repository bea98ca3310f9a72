package org.zalronor.crash;

import android.app.Application;
import android.text.TextUtils;

import app.crash.config.CrashConfig;
import app.crash.core.GuardPrefs;
import app.crash.util.AppUtils2;
import com.sylatec.library.BuildConfig;

/**
 * The app's crash report settings, given to {@link CrashReporter#init}; the app overrides the server host, its ids
 * and the event logger.
 */
public abstract class CrashReportConfig implements CrashConfig {

    private final Application application;
    private final String appName;
    private final String appVersion;
    private final int versionCode;
    private StatisticListener eventLogger;

    public CrashReportConfig(Application application, String appName, String appVersion, int versionCode) {
        this.application = application;
        this.appName = appName;
        this.appVersion = appVersion;
        this.versionCode = versionCode;
    }

    // host of the crash upload server; null for Hera's own host
    protected String getServerHost() {
        return null;
    }

    protected CrashEventLogger createEventLogger() {
        return null;
    }

    @Override
    public String getClientId() {
        return null;
    }

    @Override
    public String getChannelId() {
        return null;
    }

    @Override
    public String getServerUrl() {
        String host = getServerHost();
        if (TextUtils.isEmpty(host)) {
            host = BuildConfig.HERA_HOST;
        }
        return "https://" + host + "/crash/upload";
    }

    @Override
    public synchronized StatisticListener getStatisticListener() {
        if (eventLogger == null) {
            eventLogger = createEventLogger();
        }
        return eventLogger;
    }

    @Override
    public String getAppVersionName() {
        return appVersion;
    }

    @Override
    public int getVersionCode() {
        return versionCode;
    }

    @Override
    public String getCurrentProcessName() {
        return AppUtils2.getProcessName();
    }

    @Override
    public String getAppPackageName() {
        return application.getPackageName();
    }

    @Override
    public String getAppLabel() {
        return appName;
    }

    @Override
    public String getTimestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    // the user is asked before a report is sent until they agree once
    @Override
    public boolean isConfirmUploadByAskUser() {
        return !GuardPrefs.isPrivacyAgreed(application);
    }

    @Override
    public boolean isDebugEventEnable() {
        return false;
    }
}
