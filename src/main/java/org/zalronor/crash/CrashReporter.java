package org.zalronor.crash;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.crash.config.CrashConfig;
import app.crash.core.CrashHandler;
import org.zalronor.crash.collector.DeviceInfoCollector;
import org.zalronor.crash.collector.JavaStackCollector;
import org.zalronor.crash.collector.SystemInfoCollector;
import org.zalronor.crash.collector.ThreadInfoCollector;

/**
 * Hera crash reports: installs the crash handler and reports caught exceptions.
 */
public class CrashReporter {

    public static void init(Application app, CrashReportConfig config) {
        List<CrashCallback> callbacks = new ArrayList<>();
        callbacks.add(new CollectorCallback(app, config));
        CrashHandler.install(app, config, callbacks);
    }

    // a caught exception, reported without ending the process (once the handler is installed)
    public static void report(Throwable throwable) {
        CrashHandler.reportThrowable(throwable);
    }

    /**
     * Fills every report with the stack, system, device and thread collectors.
     */
    private static class CollectorCallback implements CrashCallback {
        private final JavaStackCollector javaCollector;
        private final SystemInfoCollector systemCollector = new SystemInfoCollector();
        private final DeviceInfoCollector deviceCollector;
        private final ThreadInfoCollector threadCollector = new ThreadInfoCollector();

        CollectorCallback(Context context, CrashConfig config) {
            javaCollector = new JavaStackCollector(context, config);
            deviceCollector = new DeviceInfoCollector(context);
        }

        @Override
        public Action onCrash(Thread thread, Throwable throwable) {
            return Action.CONTINUE;
        }

        @Override
        public void fillReport(CrashCollector collector, Thread thread, Throwable throwable) {
            javaCollector.collect(collector, thread, throwable);
            systemCollector.collect(collector, thread, throwable);
            deviceCollector.collect(collector, thread, throwable);
            threadCollector.collect(collector, thread, throwable);
        }

        @Override
        public void onFinish() {
        }
    }
}
