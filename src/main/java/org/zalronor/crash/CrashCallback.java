package org.zalronor.crash;

/**
 * Told of every crash by app.crash.core.CrashHandler: decides what happens to the process and fills the report.
 */
public interface CrashCallback {

    enum Action {
        EXIT, SKIP, CONTINUE
    }

    Action onCrash(Thread thread, Throwable throwable);

    void fillReport(CrashCollector collector, Thread thread, Throwable throwable);

    void onFinish();
}
