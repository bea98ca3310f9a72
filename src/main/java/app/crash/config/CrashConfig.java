/*
 * Supplies the crash handler's settings: app identity and version, process name, upload server
 * URL, statistics listener, and flags for user-confirmed upload and debug events.
 */
package app.crash.config;

import org.zalronor.crash.StatisticListener;
import org.zalronor.crash.collector.JavaStackCollector;

public interface CrashConfig extends JavaStackCollector.AppInfo {
    @Override
    String getAppVersionName();

    int getVersionCode();

    String getCurrentProcessName();

    String getAppPackageName();

    String getAppLabel();


    String getServerUrl();

    StatisticListener getStatisticListener();

    boolean isConfirmUploadByAskUser();

    boolean isDebugEventEnable();
}
