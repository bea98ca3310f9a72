/*
 * Entry point that initialises the SDK once per process and forwards host activity events to the
 * lifecycle dispatcher. initSdk first validates its arguments and stores the config and
 * application context in static fields. It then reads a metadata version and starts config loading
 * and process-name lookup on a background task. Last, it creates and initialises each named
 * adapter on the calling thread. The activity-level adapter setup and the dispatch methods use the
 * shared LifecycleDispatcher, which records the activity that adapters later show ads from.
 */
package org.galvalor.stark.openapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import bolts.Task;

import java.util.List;
import java.util.concurrent.Callable;

import org.velraria.ProcessName;
import org.bridevo.preferences.SharedPrefsHelper;
import org.galvalor.stark.common.MetaDataUtils;
import org.galvalor.stark.core.BaseCustomNetWork;
import org.galvalor.stark.core.StarkCore;
import org.galvalor.stark.core.adapter.AdapterFactory;
import org.galvalor.stark.core.offer.OfferUploader;
import org.galvalor.stark.core.tracking.TrackingManager;

public class StarkSdk {
    /**
     * Set by the first initSdk that passes validation and never reset, so later calls do no work.
     */
    private static boolean initialized;
    private static StarkConfig config;
    private static Context appContext;
    /**
     * Volatile for the double-checked lookup in getProcessName, which can run on the background
     * init task and on caller threads at the same time.
     */
    private static volatile String processName;
    private static int metaVersion;
    private static boolean loaderEnabled = false;


    public static void init(Application application,
            StarkConfig starkConfig, String mainProcessName) {
        if (application == null) {
            throw new IllegalStateException("The application parameter is empty");
        }
        initSdk(application.getApplicationContext(), application, starkConfig, mainProcessName);
    }

    public static void initSdk(Context context, Application application,
            StarkConfig starkConfig, String mainProcessName) {
        if (context == null) {
            throw new IllegalStateException("The Context parameter is empty");
        }
        if (starkConfig == null) {
            throw new IllegalStateException("Must config the stark configuration first!!");
        }

        // Required so that the main process can be recognised below, where tracking data is
        // restored.
        if (TextUtils.isEmpty(mainProcessName)) {
            throw new IllegalStateException("MainProcessName parameter is empty");
        }

        // Later calls still validate their arguments but then return, and their starkConfig is not
        // applied.
        if (!initialized) {
            appContext = context.getApplicationContext();
            StarkCore.context = context.getApplicationContext();
            if (application != null) {
                StarkCore.setApplication(application);
            }
            initialized = true;
            config = starkConfig;

            loaderEnabled = config.isLoaderEnabled();

            // A missing or unreadable stark_vc entry is swallowed, which leaves metaVersion at 0
            // so hasMetaVersion reports false.
            try {
                metaVersion = MetaDataUtils.getMetaDataInt(context, "stark_vc");
            } catch (Exception e) {
                // do nothing
            }

            // The task's result is discarded, so errors there are not reported, and initAdapters
            // below may run before this work finishes.
            Task.callInBackground(new Callable<Object>() {
                @Override
                public Object call() {
                    org.galvalor.stark.config.StarkConfigHelper.init();
                    getProcessName(appContext);
                    return null;
                }
            }).makeVoid();

            initAdapters(appContext);

            // Tracking restore runs only in the process whose name equals mainProcessName; other
            // processes of the app skip it.
            if (mainProcessName.equals(ProcessName.getProcessName())) {
                TrackingManager.getInstance(appContext).triggerRestore();
            }
            OfferUploader.uploadIfDue();
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static StarkAdConfig getAdConfig() {
        return config == null ? null : config.getAdConfig();
    }

    public static String getProcessName(Context context) {
        if (context == null) {
            return "";
        }
        // Double-checked lazy lookup that takes the first preference key as the name and caches
        // it. An empty or null result leaves the field empty, so the lookup runs again on the next
        // call.
        if (TextUtils.isEmpty(processName)) {
            synchronized ("LOCK_SYNC") {
                if (TextUtils.isEmpty(processName)) {
                    List<String> names = SharedPrefsHelper.getPrefsKeys(context);
                    if (names != null) {
                        processName = names.get(0);
                    }
                }
            }
        }
        return processName;
    }

    /**
     * Each adapter is handled on its own: an empty name, a failed creation, a false isSupport or
     * an exception in init skips that adapter and moves to the next name.
     */
    private static void initAdapters(Context context) {
        if (config == null) {
            return;
        }
        List<String> adapterNames = config.getAdapterNames();
        if (adapterNames.isEmpty()) {
            return;
        }
        for (String adapterName : adapterNames) {
            if (!TextUtils.isEmpty(adapterName)) {
                try {
                    BaseCustomNetWork adapter = AdapterFactory.createAdapter(adapterName);
                    if (adapter != null && adapter.isSupport()) {
                        adapter.init(context);
                    }
                } catch (Exception e) {
                    // do nothing
                }
            }
        }
    }

    public static int getMetaVersion() {
        return metaVersion;
    }

    /**
     * True only when a positive stark_vc value was read during init.
     */
    public static boolean hasMetaVersion() {
        return getMetaVersion() > 0;
    }

    public static int getVersionCode() {
        return config == null ? 0 : config.getAdConfig().getTimeout();
    }

    /**
     * Can be called for each activity. It throws on a null activity or a null name array, then
     * gives the activity to each supported adapter.
     */
    public static void initActivityAdapters(Activity activity, String[] adapterNames) {
        initActivityAdaptersChecked(activity, adapterNames);
    }

    private static void initActivityAdaptersChecked(Activity activity, String[] adapterNames) {
        if (activity == null) {
            throw new IllegalStateException("The Activity parameter is empty");
        }
        if (adapterNames == null) {
            throw new IllegalStateException("Must config the stark list first!!");
        }

        initAdapterActivities(activity, adapterNames);
    }


    /**
     * Each supported adapter also records this activity in the shared dispatcher, so later loads
     * have an activity to show from before the next dispatchResume. A new adapter instance is
     * created for each name on every call.
     */
    private static void initAdapterActivities(Activity activity, String[] adapterNames) {
        for (String adapterName : adapterNames) {
            if (!TextUtils.isEmpty(adapterName)) {
                try {
                    BaseCustomNetWork adapter = AdapterFactory.createAdapter(adapterName);
                    if (adapter != null && adapter.isSupport()) {
                        adapter.initActivity(activity);
                        LifecycleDispatcher lifecycleDispatcher =
                                LifecycleDispatcher.getInstance(activity.getApplicationContext());
                        lifecycleDispatcher.setActivity(activity);
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * These must be called from the host activity's matching callbacks; of them, only
     * dispatchResume also updates the dispatcher's stored activity.
     */
    public static void dispatchCreate(@NonNull Activity activity) {
        LifecycleDispatcher lifecycleDispatcher = LifecycleDispatcher.getInstance(activity);
        lifecycleDispatcher.onCreate(activity);
    }

    public static void dispatchStart(@NonNull Activity activity) {
        LifecycleDispatcher lifecycleDispatcher = LifecycleDispatcher.getInstance(activity);
        lifecycleDispatcher.onStart(activity);
    }


    public static void dispatchPause(@NonNull Activity activity) {
        LifecycleDispatcher lifecycleDispatcher = LifecycleDispatcher.getInstance(activity);
        lifecycleDispatcher.onPause(activity);
    }

    public static void dispatchResume(@NonNull Activity activity) {
        LifecycleDispatcher lifecycleDispatcher = LifecycleDispatcher.getInstance(activity);
        lifecycleDispatcher.onResume(activity);
    }


    public static void dispatchDestroy(@NonNull Activity activity) {
        LifecycleDispatcher lifecycleDispatcher = LifecycleDispatcher.getInstance(activity);
        lifecycleDispatcher.onDestroy(activity);
    }


    public static boolean isAdSourceAllowed(Context context,String adSource){
        return !org.galvalor.stark.config.StarkConfig.getInstance(context).isEnabledForKey(adSource);
    }
}
