package com.gardevio.daemon;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.gardevio.common.AlexListener;
import com.gardevio.common.AppConfig.Analytics;
import com.gardevio.common.DaemonBuilder;
import com.gardevio.common.DaemonConfig;
import com.gardevio.common.DaemonFactory;
import com.gardevio.common.DaemonParam;
import com.gardevio.common.DaemonPrefs;
import com.gardevio.common.FeatureSwitch;
import com.gardevio.common.IGardevioDaemon;
import com.gardevio.innerservice.daemon.InnerServiceDaemon;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DaemonManager {

    private static volatile AlexListener alexListener;

    private static volatile FeatureSwitch featureSwitch;

    private static String processName;

    public synchronized static void setListener(AlexListener listener) {
        alexListener = listener;
    }

    public static AlexListener getListener() {
        return alexListener;
    }

    public static FeatureSwitch getFeatureSwitch() {
        return featureSwitch;
    }

    public static boolean isDaemonEnabled() {
        return featureSwitch != null && featureSwitch.isEnabled("WPjIebI") || enabled;
    }

    private static final Map<String, IGardevioDaemon> runningDaemons = new HashMap<>();

    private static String[] daemonClassNames = {
            "com.gardevio.model.AccountGardevioDaemon",
            "com.gardevio.innerservice.daemon.InnerServiceDaemon",
            "com.gardevio.module.jobscheduler.daemon.JobSchedulerDaemon",
            "com.gardevio.gcm.daemon.GcmDaemon"
    };

    private static boolean enabled = false;

    public static void startDaemons(final Context context, final DaemonConfig config) {
        if (!(featureSwitch == null || featureSwitch.isAllowed("lG5J49x"))) {
            Analytics.log(67255413, Analytics.createStartFailBundle("all", "is not enabled"));
        } else {
            new Thread(new Runnable() {
                public void run() {
                    if (!DaemonManager.checkStartThrottle(context)) {
                        Analytics.log(67255413, Analytics.createErrorBundle("all", "crashed many times"));
                        DaemonManager.stopDaemons(context);
                        return;
                    }

                    SystemClock.sleep(600);
                    DaemonParam[] daemonParams = null;
                    if (config != null) {
                        DaemonBuilder[] daemonBuilders = config.getBuilders();
                        daemonParams = new DaemonParam[daemonBuilders.length];
                        for (int i = 0; i < daemonBuilders.length; i++) {
                            daemonParams[i] = daemonBuilders[i].build();
                        }
                        DaemonPrefs.init(context, config.getTag());
                    }

                    if (context == null) {
                        return;
                    }
                    if (!DaemonManager.isMainProcess(context)) {
                        Analytics.log(67255413, Analytics.createStartFailBundle(DaemonManager.class.getName(), "n_m_p"));
                        return;
                    }

                    if (daemonParams != null && daemonParams.length != 0) {
                        for (DaemonParam daemonParam : daemonParams) {
                            if (daemonParam == null) {
                                Analytics.log(67255413, Analytics.createStartFailBundle(getClass().getName(), "l_e"));
                            } else {
                                DaemonManager.startDaemon(daemonParam.getString("model_name"), context, daemonParam);
                            }
                        }
                    } else {
                        List<String> daemonClassNames = DaemonManager.getDaemonClassNames(context);
                        if (daemonClassNames == null) {
                            return;
                        } else {
                            for (String className : daemonClassNames) {
                                DaemonManager.startDaemon(className, context, null);
                            }
                        }
                    }
                    DaemonManager.startInnerServiceDaemon(context);
                }
            }).start();
        }
    }

    private static void startInnerServiceDaemon(Context context) {
        DaemonManager.startDaemon(new InnerServiceDaemon.Builder().build().getString("model_name"), context, null);
    }

    public synchronized static void startDaemons(Context context) {
        startDaemons(context, null);
    }

    public static void stopDaemons(final Context context, final DaemonConfig config) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(600);
                DaemonParam[] daemonParams = null;

                if (config != null) {
                    DaemonBuilder[] daemonBuilders = config.getBuilders();
                    daemonParams = new DaemonParam[daemonBuilders.length];
                    DaemonBuilder daemonBuilder;
                    for (int i = 0; i < daemonBuilders.length; i++) {
                        daemonBuilder = daemonBuilders[i];
                        daemonParams[i] = daemonBuilder.build();
                    }
                }
                if (context != null) {
                    if (!DaemonManager.isMainProcess(context)) {
                            Analytics.log(67255413, Analytics.createStopFailBundle(DaemonManager.class.getName(), "n_m_p"));
                    }
                    synchronized (DaemonManager.runningDaemons) {

                    if (daemonParams != null && daemonParams.length != 0) {
                        for (DaemonParam daemonParam : daemonParams) {
                            String modelName = daemonParam.getString("model_name");
                            IGardevioDaemon runningDaemon = DaemonManager.runningDaemons.get(modelName);
                            if (runningDaemon != null) {
                                Analytics.log(67255413, Analytics.createStopBundle(modelName));
                                if (runningDaemon.stopGardevioDaemon(context, alexListener, daemonParam)) {
                                        Analytics.log(67255413, Analytics.createStopSucBundle(modelName));
                                }
                                DaemonManager.runningDaemons.remove(modelName);
                            }
                        }
                    } else {
                        List<IGardevioDaemon> gardevioDaemons = new ArrayList<>();
                        List<String> daemonClassNames = DaemonManager.getDaemonClassNames(context);
                        for (String className : daemonClassNames) {
                            Object instance = DaemonFactory.create(className);
                            if (!(instance == null || !(instance instanceof IGardevioDaemon))) {
                                gardevioDaemons.add(IGardevioDaemon.class.cast(instance));
                            }
                        }
                        for (IGardevioDaemon gardevioDaemon : gardevioDaemons) {
                            String className = gardevioDaemon.getClass().getName();
                                Analytics.log(67255413, Analytics.createStopBundle(className));
                                boolean result = gardevioDaemon.stopGardevioDaemon(context, alexListener, null);
                                if (alexListener != null && result) {
                                Analytics.log(67255413, Analytics.createStopSucBundle(className));
                            }
                        }
                        DaemonManager.runningDaemons.clear();
                    }
                    }
                }
            }
        }).start();
    }

    public synchronized static void stopDaemons(Context context) {
        stopDaemons(context, null);
    }

    private static List<String> getDaemonClassNames(Context context) {
        return Arrays.asList(daemonClassNames);
    }

    private synchronized static void startDaemon(String className, Context context, @Nullable DaemonParam daemonParam) {
        Analytics.log(67255413, Analytics.createStartBundle(className));
        boolean contains = DaemonManager.runningDaemons.containsKey(className);
        if (contains) {
            Analytics.log(67255413, Analytics.createStartSucBundle(className));
            return;
        }
        Object instance = DaemonFactory.create(className);
        if (instance == null) {
            Analytics.log(67255413, Analytics.createStartFailBundle(className, "newInstance failed"));
        }
        if (instance != null && (instance instanceof IGardevioDaemon)) {
            IGardevioDaemon gardevioDaemon = IGardevioDaemon.class.cast(instance);
            boolean result = gardevioDaemon.startGardevioDaemon(context, alexListener, daemonParam);
            if (result) {
                Analytics.log(67255413, Analytics.createStartSucBundle(className));
                DaemonManager.runningDaemons.put(className, gardevioDaemon);
            } else {
                Analytics.log(67255413, Analytics.createStartFailBundle(className, gardevioDaemon.getError()));
            }
        }
    }

    // Reads the current process name from /proc/self/cmdline (up to the first NUL byte).
    private static String readProcessName() {
        String process = null;
        FileInputStream in = null;
        try {
            int ch;
            in = new FileInputStream("/proc/self/cmdline");
            byte[] buffer = new byte[256];
            int len = 0;
            while ((ch = in.read()) > 0 && len < buffer.length) {
                buffer[len++] = (byte) ch;
            }
            if (len > 0) {
                process = new String(buffer, 0, len, "UTF-8");
            }
        } catch (Exception e) {
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }
        }
        return process;
    }

    private static boolean isMainProcess(Context context) {
        String processName;
        if (TextUtils.isEmpty(DaemonManager.processName)) {
            processName = context.getPackageName();
        } else {
            processName = DaemonManager.processName;
        }
        String currentProcessName = readProcessName();
        if (!TextUtils.isEmpty(processName)) {
            return processName.equals(currentProcessName);
        }
        return false;
    }

    // Counts starts that did not survive 10 seconds; the count is reset after a day
    // and starting is refused once it exceeds 2.
    private static boolean checkStartThrottle(final Context context) {
        long lastStart = DaemonPrefs.getLastStartTime(context);
        long interval = System.currentTimeMillis() - lastStart;
        SharedPreferences prefs = DaemonPrefs.getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();

        if (interval > TimeUnit.DAYS.toMillis(1)) {
            resetCrashCount(editor);
        }
        DaemonPrefs.putLastStartTime(editor, System.currentTimeMillis());

        int crashCount = DaemonPrefs.getCrashCount(context);
        if (crashCount > 2) {
            editor.apply();
            return false;
        }

        ++crashCount;
        DaemonPrefs.putCrashCount(editor, crashCount);
        editor.apply();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                SharedPreferences prefs = DaemonPrefs.getPrefs(context);
                SharedPreferences.Editor editor = prefs.edit();
                DaemonManager.resetCrashCount(editor);
                editor.apply();
            }
        }, 10 * 1000); // 10 sec delay

        return true;
    }

    private static void resetCrashCount(SharedPreferences.Editor editor) {
        DaemonPrefs.putCrashCount(editor, 0);
    }
}
