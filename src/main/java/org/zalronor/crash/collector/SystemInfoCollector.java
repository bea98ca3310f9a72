package org.zalronor.crash.collector;

import android.os.Build;
import android.os.SystemClock;

import app.crash.core.CrashHandler;
import app.crash.util.AppUtils2;
import org.zalronor.crash.CrashCollector;

/**
 * The system: Android version and build, the process and how long it ran.
 */
public class SystemInfoCollector {

    public void collect(CrashCollector collector, Thread thread, Throwable throwable) {
        CrashCollector.CustomData data = collector.getCustomData();
        data.putField("os_version", Build.VERSION.RELEASE);
        data.putField("sdk_int", String.valueOf(Build.VERSION.SDK_INT));
        data.putField("build_id", Build.ID);
        data.putField("fingerprint", Build.FINGERPRINT);
        data.putField("process", AppUtils2.getProcessName());
        if (CrashHandler.uptimeStartSeconds >= 0) {
            data.putField("run_seconds", String.valueOf(SystemClock.uptimeMillis() / 1000 - CrashHandler.uptimeStartSeconds));
        }
    }
}
