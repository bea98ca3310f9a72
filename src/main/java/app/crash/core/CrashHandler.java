/*
 * Installs a process-wide uncaught exception handler. On a crash it records timing, asks the
 * registered callbacks whether to go on, builds a report, starts an upload through an activity or
 * a service and saves logs, then kills the process or passes the crash on. install must run once,
 * on the main thread, in a process other than the crash process. start2 then posts a version
 * check, native handler setup and file cleanup to the main looper and a one-thread executor. Crash
 * time and a repeat counter are kept in GuardPrefs, and the singleton instance is shared by
 * reportThrowable and the background tasks.
 */
package app.crash.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.crash.config.CrashConfig;
import app.crash.ui.CrashComponents;
import app.crash.util.AppUtils2;
import org.zalronor.crash.CrashCallback;
import org.zalronor.crash.InfoUtils;
import org.zalronor.crash.upload.CrashUploadInfo;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Guards install against running twice; it is only read and set on the main thread.
     */
    private static boolean initialized = false;
    @VisibleForTesting
    static CrashHandler instance;
    private final Context context;
    @VisibleForTesting
    int crashCount = 0;
    /**
     * Wall-clock and uptime seconds captured by start2; both stay -1 until then.
     */
    public static long startTimeSeconds = -1;
    public static long uptimeStartSeconds = -1;
    /**
     * Set on the main looper by the version check in start2, and later read by the cleanup task to
     * decide whether to wipe all crash data.
     */
    public static boolean isNewVersion = false;
    private CrashConfig config;
    private List<CrashCallback> handlers;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private UploadScheduler uploadScheduler;

    private CrashHandler(Context context, CrashConfig config, List<CrashCallback> handlers) {
        this.context = context;
        this.config = config;
        this.handlers = handlers;
    }

    /**
     * The checks run in this order so that a call from the crash process or from another thread
     * never marks the handler as installed.
     */
    public static void install(final Context context, CrashConfig config,
                               List<CrashCallback> handlers) {
        if (isCrashProcess(config.getCurrentProcessName()))
            return;
        if (Looper.getMainLooper().getThread()!=Thread.currentThread())
            return;
        if (initialized)
            return;
        initialized = true;

        instance = new CrashHandler(context, config, handlers);
        instance.start2();
    }

    private static void logError(Throwable e) {
    }

    /**
     * A null name is looked up from the running process; an empty result counts as not being the
     * crash process.
     */
    public static boolean isCrashProcess(String processName) {
        if (processName==null) {
            processName = AppUtils2.getProcessName();
        }
        if (TextUtils.isEmpty(processName))
            return false;
        return "org.zalronor.crash".equals(processName);
    }

    static void putUploadBean(Intent intent, AppUtils2.CrashType type, CrashReportBuilder report, CrashConfig config) {
        CrashUploadInfo bean = buildUploadBean(type, report, config);
        intent.putExtra("upload_bean", bean);
    }

    /**
     * Copies the config values into the bean along with the live report builder. The crash tag
     * combines the package name with the crash type, and the version code is stored as a string.
     */
    static CrashUploadInfo buildUploadBean(AppUtils2.CrashType type, CrashReportBuilder report, CrashConfig config) {
        CrashUploadInfo bean = new CrashUploadInfo();
        bean.serverUrl = config.getServerUrl();
        bean.appLabel = config.getAppLabel();
        bean.crashTag = AppUtils2.withCrashType(config.getAppPackageName(), type);
        bean.appVersionName = config.getAppVersionName();
        bean.versionCode = String.valueOf(config.getVersionCode());
        bean.clientId = InfoUtils.safeGetClientId(config);
        bean.channelId = InfoUtils.safeGetChannelId(config);
        bean.reportBuilder = report;
        return bean;
    }

    /**
     * Routes the exception to reportException, which handles native crash wrappers apart from
     * other throwables.
     */
    public static void reportThrowable(Throwable throwable) {
        instance.reportException(throwable);
    }

    /**
     * Loads the native crash library's init method by reflection and passes it the ndk_crash path
     * and the process name. A missing class is skipped silently; other failures go to logError.
     */
    private void initNativeCrash() {
        try {
            Class<?> cls = Class.forName("org.zalronor.crash.ndk.HeraCrashNDK");
            Method m = cls.getDeclaredMethod("init", Context.class, String.class,String.class);
            m.setAccessible(true);
            m.invoke(cls,context, CrashFiles.getNdkCrashDir(context).getAbsolutePath(), AppUtils2.getProcessName());
        } catch (ClassNotFoundException e) {
        } catch (Throwable e) {
            logError(e);
        }
    }

    /**
     * Order matters here: the start times and the previous default handler are captured before
     * this handler replaces it, so handleCrash can forward crashes to that previous handler.
     */
    private void start2() {
        CrashHandler.startTimeSeconds = System.currentTimeMillis()/1000;
        CrashHandler.uptimeStartSeconds = SystemClock.uptimeMillis()/1000;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        uploadScheduler = new UploadScheduler(context, config);
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                int code = config.getVersionCode();
                // With an unchanged version, pending uploads are checked after 5 seconds. With a
                // new version, the upgrade time is saved, and cleanOldReports later uses it as its
                // cutoff.
                isNewVersion = GuardPrefs.checkAppVersion(context, config.getAppVersionName(), code);
                if (!isNewVersion) {
                    uploadScheduler.scheduleCheck(5000);
                } else {
                    GuardPrefs.saveUpgradeTime(context, System.currentTimeMillis());
                }

                // Zero core threads, at most one thread and a queue of 2: native init and cleanup
                // run one after another on a single thread that ends after one idle minute.
                // Rejected submissions are caught.
                final ExecutorService service = new ThreadPoolExecutor(0, 1, 1, TimeUnit.MINUTES,
                        new LinkedBlockingQueue<Runnable>(2),
                        new ThreadFactory() {
                            @Override
                            public Thread newThread(@NonNull Runnable r) {
                                Thread th = new Thread(r, "hera_install_thread");
                                th.setDaemon(false);
                                // Minimum priority keeps this background work behind other app
                                // threads.
                                th.setPriority(Thread.MIN_PRIORITY);
                                return th;
                            }
                        });
                // Posted to the main looper again rather than submitted at once, so native init is
                // queued on a later turn of the main loop.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            service.submit(new Runnable() {
                                @Override
                                public void run() {
                                    instance.initNativeCrash();
                                }
                            });
                        } catch (RejectedExecutionException e) {
                        }
                    }
                });

                // After 30 seconds, stray files are cleaned and, on a new version, all crash data
                // too. The executor is shut down afterwards, or right away if the task is
                // rejected.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            service.submit(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        CrashFiles.deleteStaleFiles(context);
                                        if (isNewVersion) {
                                            CrashFiles.cleanAllCrashData(context);
                                        }
                                    } catch (Throwable e) {
                                    }
                                    // Shutting down here lets the pool thread end once this last
                                    // task finishes.
                                    service.shutdown();
                                }
                            });
                        } catch (RejectedExecutionException e) {
                            service.shutdown();
                        }
                    }
                }, TimeUnit.SECONDS.toMillis(30));
            }
        });
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.e("hera.process","CRASH LOG START...");
        if (t != null) {
            Log.e("hera.process","{STACK_TRACE=" + t.getId(), e);
        } else {
            Log.e("hera.process","{STACK_TRACE=" , e);
        }
        // Defaults to EXIT so that a failure inside handleCrash still ends the process.
        CrashCallback.Action a = CrashCallback.Action.EXIT;
        try {
            a = handleCrash(t, e);
        } catch (Throwable tr) {
            if (config.isDebugEventEnable()) {
                try {
                    Bundle b = new Bundle();
                    b.putString("name_s", "error");
                    b.putString("process_s", AppUtils2.getProcessName());
                    b.putString("type_s", tr.getClass().getName());
                    StatisticsLogger.logStatistic(config, 67247477, b);
                } catch (Throwable ex) {
                }
            }
        }
        Log.e("hera.process","CRASH LOG END...");
        switch (a) {
            case SKIP:
                break;
            case CONTINUE:
                try {
                    Thread.sleep(3000);
                } catch (Throwable ex) {
                }
                Process.killProcess(Process.myPid());
                break;
            case EXIT:
                Process.killProcess(Process.myPid());
                break;
        }
    }

    @VisibleForTesting
    void recordCrashFrequency(long interval, boolean isRepeat) {
        String pn = AppUtils2.getProcessName();
        String key = "crash_frequent_count_" + pn;
        int count = GuardPrefs.getIntPref(context, key, 0);
        if (isRepeat) {
            count++;
        } else {
            count = 0;
        }
        GuardPrefs.putIntPref(context, key, count);

        if (count <= 10) {
            try {
                Bundle bundle = new Bundle();
                bundle.putString("process_s", pn);
                bundle.putLong("interval_l", interval);
                StatisticsLogger.logStatistic(config, 67301749, bundle);
            } catch (Throwable e) {
            }
        }
    }

    @VisibleForTesting
    CrashCallback.Action handleCrash(Thread t, Throwable e) {
        long now = System.currentTimeMillis();
        // The previous crash time must be read before saveCrashTime overwrites it. With none
        // stored it is 0, so the interval is the whole epoch time and the crash is not a repeat.
        long t1 = GuardPrefs.getLongPref(context, "l_crash_time", 0);
        GuardPrefs.saveCrashTime(context, now);

        // A crash within 10 seconds of the previous one counts as a repeat.
        long interval = now - t1;
        // For example, crashes at 100,000 and 108,000 ms give an interval of 8,000 and count as a
        // repeat.
        boolean isRepeat = interval <= 10000L;
        recordCrashFrequency(interval, isRepeat);

        CrashCallback.Action action = notifyHandlers(t, e);
        if (action == CrashCallback.Action.SKIP) {
            return CrashCallback.Action.SKIP;
        }

        // Counted only after the callbacks have declined to skip.
        crashCount++;

        if (e != null && !isRepeat) {
            CrashReportBuilder report = buildCrashReport(t, e);
            uploadReport(report, AppUtils2.CrashType.NORMAL);
            saveCrashLogs(report);
            finishHandlers();
            return CrashCallback.Action.CONTINUE;
        }

        if (crashCount == 1) {
            return CrashCallback.Action.EXIT;
        }

        // The instanceof check keeps the crash from being forwarded to another instance of this
        // class.
        if (defaultHandler != null && !(defaultHandler instanceof CrashHandler)) {
            defaultHandler.uncaughtException(t, e);
        }
        return CrashCallback.Action.SKIP;
    }

    /**
     * Writes the report's logcat data, if any, and its log text into a folder of the same name
     * under the crash directory. A logcat failure does not stop crash.log from being written; any
     * other failure abandons the rest silently.
     */
    private void saveCrashLogs(CrashReportBuilder report) {
        try {
            File rd = report.getDir();
            String dirName = rd.getName();
            File d = CrashFiles.getCrashDir(context, true);
            File targetDir = new File(d, dirName);
            if (!targetDir.exists() && !targetDir.mkdir()) {
                return;
            }

            try {
                byte[] data = report.getCustomData().getBytes("logcat.txt");
                if (data != null) {
                    File logFile = new File(targetDir, "logcat.txt");
                    AppUtils2.writeBytes(data, logFile);
                }
            } catch (Throwable ex) {
            }
            File logFile = new File(targetDir, "crash.log");
            // Casts getCustomData to CrashReportBuilder.ReportData; any other type throws, and the
            // outer catch swallows it.
            AppUtils2.writeBytes(((CrashReportBuilder.ReportData) report.getCustomData()).buildLogText(), logFile);
        } catch (Throwable ex) {
        }
    }

    /**
     * Every callback is asked, even after one returns EXIT or SKIP, and a callback that throws
     * counts as CONTINUE. If any callback returned EXIT, the process is killed once all have run;
     * otherwise any SKIP yields SKIP.
     */
    private CrashCallback.Action notifyHandlers(Thread t, Throwable e) {
        boolean exit = false;
        boolean skip = false;
        for (CrashCallback h : handlers) {
            CrashCallback.Action a = CrashCallback.Action.CONTINUE;
            try {
                a = h.onCrash(t, e);
            } catch (Throwable tr) {
            }
            switch (a) {
                case EXIT:
                    exit = true;
                    break;
                case SKIP:
                    skip = true;
                    break;
            }
        }
        if (exit) {
            Process.killProcess(Process.myPid());
        }
        return skip ? CrashCallback.Action.SKIP : CrashCallback.Action.CONTINUE;
    }

    @VisibleForTesting
    CrashReportBuilder buildCrashReport(Thread thread, Throwable e) {
        // Each call creates a new timestamped report folder in hera before the callbacks fill the
        // report; a callback that throws is skipped.
        CrashReportBuilder report = new CrashReportBuilder(CrashFiles.createNewReportDir(context), e);
        for (CrashCallback ch : handlers) {
            try {
                ch.fillReport(report, thread, e);
            } catch (Throwable tr) {
            }
        }
        return report;
    }

    private void finishHandlers() {
        for (CrashCallback h : handlers) {
            try {
                h.onFinish();
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Opens the upload activity in a new task when the user must confirm and the crash is not
     * SILENT. Silent crashes, and all crashes when no confirmation is needed, go to the upload
     * service. The scheduler is marked only when the start call succeeds.
     */
    private void uploadReport(CrashReportBuilder report, AppUtils2.CrashType type) {
        if (config.isConfirmUploadByAskUser() && type != AppUtils2.CrashType.SILENT) {
            Intent intent = new Intent(context, CrashComponents.getUploadActivity());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            putUploadBean(intent, type, report, config);
            try {
                context.startActivity(intent);
                uploadScheduler.markRunStart();
            } catch (Throwable t) {
            }
        } else {
            Intent intent = new Intent(context, CrashComponents.getServiceClass());
            putUploadBean(intent, type, report, config);
            try {
                context.startService(intent);
                uploadScheduler.markRunStart();
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Native crash wrappers, recognised by their nested class name, are uploaded at once on the
     * calling thread as NATIVE. Other throwables require privacy consent; they are built and
     * uploaded as SILENT on a new thread, followed by an upload check in 20 seconds.
     */
    private void reportException(final Throwable e) {
        if (e.getClass().getName().startsWith("org.zalronor.crash.ndk.HeraCrashNDK$")) {
            CrashReportBuilder report = buildCrashReport(Thread.currentThread(), e);
            uploadReport(report, AppUtils2.CrashType.NATIVE);
            return;
        }

        if (!GuardPrefs.isPrivacyAgreed(context))
            return;

        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                CrashReportBuilder report = buildCrashReport(null, e);
                uploadReport(report, AppUtils2.CrashType.SILENT);
                uploadScheduler.scheduleCheck(20000);
            }
        });
        th.start();
    }
}
