/*
 * A ContentProvider that serves no data and is used for its onCreate, which starts a chain of SDKs
 * once for each provider instance: crash reporting, EventHub, CoreService, sync URLs, game center,
 * activation, BranchSdk, status collection, OdinSdk, NoxSdk, StatsAgent, daemons, the privacy
 * server, the ad SDK and push. The order inside initSdk matters. appDebuggable is computed before
 * the crash reporter and the integration check read it, and EventHub.init runs before any module
 * tracker is requested. The static flags branchEnabled and flurryEnabled are set during init and
 * read later by the activity lifecycle callbacks. Those callbacks detect entry to the foreground
 * with a start counter and keep the resumed activity in currentActivity.
 */
package com.sylatec.library;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.gardevio.common.AlexListener;
import com.gardevio.daemon.DaemonManager;
import com.fantasy.privacy.PrivacyUploader;
import com.miralor.NoxConfig;
import com.miralor.NoxSdk;
import com.miralor.download.AbstractDownloader;
import com.stats.agent.SessionListener;
import com.stats.agent.StatsAgent;
import com.peltevio.sdk.push.PushConfig;
import com.peltevio.sdk.push.PushLogger;
import com.peltevio.sdk.push.PushManager;
import com.peltevio.sdk.push.handler.DefaultPushHandler;
import com.peltevio.sdk.push.handler.EventTracker;
import com.peltevio.sdk.push.support.GcmRegistry;
import com.peltevio.sdk.push.model.PushMessage;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.adoto.activation.ActivateListener;
import org.adoto.activation.Activator;
import org.adoto.activation.DeviceInfo;
import org.zenlatec.analytics.EventHub;
import org.zenlatec.analytics.biz.event.module.ModuleTracker;
import org.dorrevia.sdk.BranchSdk;
import org.dorravio.api.CloudFacade;
import org.velraria.NibbleUtils;
import org.velraria.ProcessName;
import org.dorravio.library.CloudSync;
import org.dorravio.library.SyncUrlProvider;
import org.zalronor.crash.CrashEventLogger;
import org.zalronor.crash.CrashReportConfig;
import org.zalronor.crash.CrashReporter;
import org.bridevo.coreservice.CoreService;
import org.json.JSONException;
import org.json.JSONObject;
import org.cylato.recommend.cloudv5.GameCenterCloudHelper;
import org.elrotec.OdinSdk;
import org.galvalor.stark.game.openapi.StarkGameAdSDK;

public class SylaTecInitProvider extends ContentProvider {

    /**
     * It is false until initSdk tests FLAG_DEBUGGABLE. After that it decides the integration
     * Toasts, the crash version suffix, app-key logging on resume and the switch to the test
     * environment.
     */
    public static boolean appDebuggable = false;
    /**
     * This is an instance field, so it stops initSdk from running twice on this provider object
     * only, not across separate instances.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Installs a provider with two fixed endpoints on the shared CloudSync.instance. It runs after
     * CoreService.init, so CloudSync is configured once the core service is up.
     */
    private static void initSyncUrls() {
        CloudSync.instance.setUrlProvider(new SyncUrlProvider() {
            @Override
            public String getAttributeSyncUrl() {
                return "https://analytics-update.sdk.example/v6/c/u";
            }

            @Override
            public String getFileSyncUrl() {
                return "https://analytics-update.sdk.example/v6/f/u";
            }
        });
    }

    /**
     * Configures EventHub with ACB, adds a status collector, then asks for a status report.
     * EventHub calls the collector back with a Bundle that the listener fills.
     */
    private static void initAnalytics(Application application) {
        // init analytics
        EventHub.configure(application, ACB.class);

        EventHub.addStatusCollector(new EventHub.EventListener() {
            @Override
            public void onCollectStatus(Bundle bundle) {

                bundle.putString("", "1.0.3");
                bundle.putString(NibbleUtils.decodeBytes(new byte[]{}), "1.7.4.2");
                bundle.putString(NibbleUtils.decodeBytes(new byte[]{}), "1.0.16");
                bundle.putString(NibbleUtils.decodeBytes(new byte[]{}), "2.0.36");
                bundle.putString(NibbleUtils.decodeBytes(new byte[]{}), "1.0.9");
                bundle.putString(NibbleUtils.decodeBytes(new byte[]{}), "1.0.9");
                bundle.putString(NibbleUtils.decodeBytes(new byte[]{}), "3.0.4");
                bundle.putString(NibbleUtils.decodeBytes(new byte[]{}), "");
                bundle.putString(NibbleUtils.decodeBytes(new byte[]{}), "1.4.1");
                bundle.putString(NibbleUtils.decodeBytes(new byte[]{}), "1.2.0");
                bundle.putString(NibbleUtils.decodeBytes(new byte[]{}), "3.0.0");
                bundle.putString(NibbleUtils.decodeBytes(new byte[]{}), "2.2.0");
                bundle.putString(NibbleUtils.decodeBytes(new byte[]{}), "2.0.1");
                bundle.putString(NibbleUtils.decodeBytes(new byte[]{}), "3.0.9");
                bundle.putString(NibbleUtils.decodeBytes(new byte[]{}), "3.0.98");
                bundle.putString(NibbleUtils.decodeBytes(new byte[]{}), "1.1.5");

                // let Unity add its own status values
                UnityStatusCollectorInterface unityStatusCollector = SylaTecSDK.statusCollector;
                // SylaTecSDK.statusCollector is a static field that may still be null. Its entries
                // are gathered into a fresh map, then copied into the bundle, skipping any entry
                // whose key or value is null or empty.
                if (unityStatusCollector != null) {
                    HashMap<String, String> statusMap = new HashMap<>();
                    unityStatusCollector.onCollectStatus(statusMap);
                    for (String key : statusMap.keySet()) {
                        String value = statusMap.get(key);
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            if (!key.endsWith("")) {
                                key += "";
                            }
                            bundle.putString(key, value);
                        }

                    }
                }


            }
        });

        // This runs after addStatusCollector, so the collector above is already registered when
        // the report is requested.
        EventHub.reportStatus();
    }


    /**
     * Activator.init runs whether or not the app is debuggable. The success listener, and its
     * Toast feedback, is installed only for debuggable apps.
     */
    private void initIntegrationCheck() {
        if (appDebuggable) {
            Activator.setListener(new ActivateListener() {
                @Override
                public void onActivateSuccess(boolean newActivation) {
                    // A Toast needs a thread with a Looper. Posting to the main looper works on
                    // whichever thread the activation callback arrives.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(CloudFacade.getAppKey())) {
                                Toast.makeText(CloudFacade.getContext(), "SylaTec integrated success", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(CloudFacade.getContext(), "SylaTec need app key", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                }
            });
        }
        // The app key is read from CloudFacade on each getAppId call, so the value reflects the
        // key at the moment it is asked for.
        Activator.init(new DeviceInfo() {
            @Override
            public String getAppId() {
                return CloudFacade.getAppKey();
            }
        });
    }

    /**
     * CloudFacade.init runs here and again inside initSdk with the same context. Returning true
     * reports that the provider loaded.
     */
    @Override
    public boolean onCreate() {
        // 初始化静态变量
        CloudFacade.init(getContext());
        initSdk(getContext());

        return true;
    }

    /**
     * Set on every resume. It is cleared on pause only when the paused activity is the one stored,
     * so a late pause of an older activity cannot erase a newer one.
     */
    static Activity currentActivity;

    /**
     * Both flags stay false unless the matching manifest meta-data key is non-empty. initBranch
     * and initFlurry set them before the lifecycle callbacks read them.
     */
    static boolean flurryEnabled = false;
    static boolean branchEnabled = false;

    private void initSdk(Context context) {
        // Only the first caller flips false to true and runs the block. logTestEvent, below the
        // block, runs on every call.
        if (initialized.compareAndSet(false, true)) {
            Application app = (Application) context.getApplicationContext();
            CloudFacade.init(context);
            // A bitmask test: comparing the masked value with the flag is the same as checking
            // that the debuggable bit is set.
            appDebuggable = (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE;
            // Must come after the appDebuggable line, since initCrashReporter adds a version
            // suffix for debuggable builds.
            initCrashReporter(app);
            EventHub.init(app);
            CoreService.init(app);
            initSyncUrls();
            // init game center
            GameCenterCloudHelper.INSTANCE.Init();
            // Runs after appDebuggable is known, because it decides whether to install the Toast
            // listener.
            initIntegrationCheck();

            initBranch(app);
            initAnalytics(app);
            initOdin(app);
            initNotification(app);

            initFlurry(app);

            initEventLogging(app);

            // Packs the three flags as digits in order debuggable, StatsAgent, BranchSdk. For
            // example, a debuggable app with a Branch key and no stats key logs "101".
            Log.i("SylatecSDK",
                    (appDebuggable ? "1" : "0") + (flurryEnabled ? "1" : "0") + (branchEnabled ? "1" : "0"));

            // Registered during init, so these callbacks see activities created afterwards.
            // startCount lives inside this single anonymous object.
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                // Counts started activities minus stopped ones. A value of 0 means nothing is
                // visible.
                private int startCount = 0;

                @Override
                public void onActivityStarted(Activity activity) {
                    startCount++;
                    // Only the step from 0 to 1 counts as entering the foreground. A starts (1,
                    // fires), B starts (2), A stops (1), B stops (0), and the next start returns
                    // to 1 and fires again.
                    if (startCount == 1) {
                        // enter foreground
                        Log.i("SylatecSDK", "");
                        Activator.start();
                        // This reads the static flag, which initBranch sets in every process,
                        // including ones where the process-name check skipped
                        // BranchSdk.initialize.
                        if (branchEnabled) {
                            BranchSdk.startSession(activity);
                        }
                        if (flurryEnabled) {
                            StatsAgent.logEvent("MainActivityStart");
                        }
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    currentActivity = activity;

                    // An empty key is logged as an error. A present key is printed only in
                    // debuggable apps.
                    String appKey = CloudFacade.getAppKey();
                    boolean hasAppKey = !TextUtils.isEmpty(appKey);
                    if (!hasAppKey) {
                        Log.e("SylatecSDK", "App Key is Empty");
                    } else if (appDebuggable) {
                        Log.i("SylatecSDK", appKey);
                    }
                    boolean hasPid = CloudFacade.hasPid();
                    Log.i("SylatecSDK",
                            (!hasPid ? "" : "") + (!hasAppKey ? "" : ""));
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (activity == currentActivity) {
                        currentActivity = null;
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    startCount--;
                    // Clamps the counter so a stop without a counted start cannot leave it
                    // negative, which would push the next foreground detection back by one start.
                    if (startCount < 0) {
                        startCount = 0;
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });


            // Called inside the once-only block, after the lifecycle callbacks are registered.
            PrivacyUploader.setServerUrl("https://analytics-pri-api.sdk.example");

            StarkGameAdSDK.initADSDK(app);

            // Push comes last, after EventHub and CloudFacade are initialized, because its status
            // collector and logger use both.
            initPush(app);
        }
        // Outside the guard, so every initSdk call moves CloudFacade to the "test" environment
        // when the app is debuggable.
        logTestEvent();
    }

    /**
     * Uses the application icon as the notification icon, or 0 if ApplicationInfo is null.
     * getOfficialUrl and getDownloader return null to NoxSdk.
     */
    private void initNotification(Application application) {
        int iconRes = 0;
        ApplicationInfo applicationInfo = application.getApplicationInfo();
        if (applicationInfo != null) {
            iconRes = applicationInfo.icon;
        }
        // The anonymous NoxConfig can only capture a final or effectively final local, so the
        // possibly reassigned iconRes is copied here.
        final int _iconRes = iconRes;
        NoxSdk.init(application, new NoxConfig() {
            @Override
            public int getNotificationIconRes() {
                return _iconRes;
            }

            @Override
            public String getOfficialUrl() {
                return null;
            }

            @Override
            public AbstractDownloader getDownloader() {
                return null;
            }
        });

    }

    /**
     * Push is set up only when three manifest meta-data strings are all non-empty: PUSH_APP_ID,
     * PRODUCT_APP_ID and PUSH_TO_TYPE. A missing package, missing meta-data or any empty value
     * leaves push untouched.
     */
    private void initPush(Application application) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appInfo != null) {
            Bundle bundle = appInfo.metaData;
            if (bundle != null) {
                final String appId = bundle.getString("PUSH_APP_ID", null);
                Log.i("SylatecSDK", "" + appId);
                if (!TextUtils.isEmpty(appId)) {
                    final String pid = bundle.getString("PRODUCT_APP_ID", null);
                    Log.i("SylatecSDK", "" + appId);
                    if (!TextUtils.isEmpty(pid)) {
                        final String pushType = bundle.getString("PUSH_TO_TYPE", null);
                        Log.i("SylatecSDK", "" + pushType);

                        if (!TextUtils.isEmpty(pushType)) {
                            // report whether a push registration id is stored
                            EventHub.addStatusCollector(new EventHub.EventListener() {
                                @Override
                                public void onCollectStatus(Bundle bundle) {
                                    bundle.putBoolean("push_active_b", !TextUtils.isEmpty(GcmRegistry.getStoredRegistrationId(
                                            CloudFacade.getContext(), PushManager.getInstance().getConfig().getBuild())));
                                }
                            });

                            // register push
                            final PushManager pushManager = PushManager.getInstance();
                            // appId and pid are fixed from meta-data. Build, client ids and
                            // channel are read from CloudFacade on each call.
                            pushManager.init(application, new PushConfig() {
                                @Override
                                public String getAppId() {
                                    return appId;
                                }

                                @Override
                                public String getBuild() {
                                    return CloudFacade.getVersionName();
                                }

                                @Override
                                public String getClientId() {
                                    return CloudFacade.getClientId();
                                }

                                @Override
                                public String getNewClientId() {
                                    return CloudFacade.getNewClientId();
                                }

                                @Override
                                public String getPid() {
                                    return pid;
                                }

                                @Override
                                public String getChannelId() {
                                    return CloudFacade.getChannelId();
                                }
                            });
                            // The handler is registered under the meta-data push type. For
                            // message.d = {"title":"Hi","description":"Sale"}, it shows a
                            // notification titled "Hi" with text "Sale", then hands the message to
                            // DefaultPushHandler and returns true.
                            pushManager.setMessageHandler(pushType, new EventTracker() {
                                @Override
                                public boolean handleMessage(PushMessage message, Context context) throws JSONException {
                                    if (message != null && !TextUtils.isEmpty(message.d)) {
                                        JSONObject jsonObject = new JSONObject(message.d);
                                        // getString throws JSONException when "title" or
                                        // "description" is absent. The exception leaves
                                        // handleMessage before DefaultPushHandler runs.
                                        String title = jsonObject.getString("title");
                                        String body = jsonObject.getString("description");
                                        showNotification(title, body);
                                    }
                                    DefaultPushHandler.handle(context, message);

                                    return true;
                                }
                            });

                            // push event logging
                            pushManager.setLogger(new PushLogger() {
                                // The "push" tracker is fetched once, when the logger is built,
                                // and each log call forwards its id and bundle to it.
                                ModuleTracker tracker = EventHub.getModuleTracker("push");

                                // A no-op with no @Override, so nothing in the PushLogger contract
                                // shown here depends on it.
                                public void setState(Bundle bundle) {
                                }

                                @Override
                                public void log(int id, Bundle bundle) {
                                    tracker.trackWithData(id, bundle);
                                }
                            });

                            // Enabled only after the config, message handler and logger are in
                            // place.
                            pushManager.setEnabled(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the CloudFacade context and does nothing if the NotificationManager service is
     * unavailable.
     */
    private void showNotification(String title, String body) {
        Context context = CloudFacade.getContext();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            String CHANNEL_ID = context.getPackageName() + "_activity";// The id of the channel.
            CharSequence name = "Activity";// The user-visible name of the channel.
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Notification channels exist only from Android O. Creating a channel that already
            // exists with the same id does not duplicate it. On older versions the builder's
            // channel id is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);

                notificationManager.createNotificationChannel(mChannel);
            }

            // Tapping the notification opens the app's launch intent. Request code 0 with
            // FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its extras.
            Notification notification = new NotificationCompat.Builder(CloudFacade.getContext(), CHANNEL_ID)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setContentIntent(PendingIntent.getActivity(context, 0,
                            context.getPackageManager()
                                    .getLaunchIntentForPackage(context.getPackageName())
                            , PendingIntent.FLAG_UPDATE_CURRENT))
                    .build();

            // mNotificationId is a unique integer your app uses to identify the
            // notification. For example, to cancel the notification, you can pass its ID
            // number to NotificationManager.cancel().
            final int mNotificationId = 1000;
            // The id is fixed, so each push notification replaces the previous one instead of
            // stacking.
            notificationManager.notify(mNotificationId, notification);
        }
    }

    /**
     * The listener is set before startDaemons, so events raised while the daemons start already
     * reach the "SylatecSDK" module tracker.
     */
    private void initEventLogging(Application app) {
        DaemonManager.setListener(new AlexListener() {
            ModuleTracker tracker = EventHub.getModuleTracker("SylatecSDK");

            @Override
            public void log(int id, Bundle bundle) {
                tracker.trackWithData(id, bundle);
            }
        });
        DaemonManager.startDaemons(app);
    }

    /**
     * The method only switches the environment. It logs nothing, despite its name.
     */
    private void logTestEvent() {
        if (appDebuggable) {
            CloudFacade.setEnvironment("test");
        }
    }

    /**
     * If the label lookup throws, appName stays at its initial value and crash reporting still
     * initializes.
     */
    private void initCrashReporter(Application app) {
        String appName = "";
        PackageManager pkgManager = app.getPackageManager();
        try {
            appName = pkgManager.getApplicationInfo(app.getPackageName(), 0).loadLabel(pkgManager).toString();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        String appVersion = CloudFacade.getVersionName();

        // Marks debuggable builds in crash reports. For example, version "2.3.0" becomes
        // "2.3.0.1001".
        if (appDebuggable) {
            appVersion += ".1001";
        }
        // The config supplies a fixed server host and reads the client and channel ids from
        // CloudFacade. Crash events are routed to the EventHub module tracker named by the logger,
        // using the level as the event id.
        CrashReporter.init(app, new CrashReportConfig(app, appName, appVersion, CloudFacade.getVersionCode()) {
            @Nullable
            @Override
            protected String getServerHost() {
                return "c1.sdk.example";
            }

            @Override
            public String getClientId() {
                return CloudFacade.getNewClientId();
            }

            @Override
            public String getChannelId() {
                return CloudFacade.getChannelId();
            }

            @Override
            protected CrashEventLogger createEventLogger() {
                return new CrashEventLogger() {
                    @Override
                    public void logEvent(int level, String logger, Bundle extras) {
                        EventHub.getModuleTracker(logger).trackWithData(level, extras);
                    }
                };
            }
        });
    }

    /**
     * Reads the "io.branch.sdk.BranchKey" meta-data. branchEnabled is set before the process
     * check, so it is true in every process of an app that has the key.
     */
    private void initBranch(Application app) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (appInfo != null && appInfo.metaData != null) {
            String appId = appInfo.metaData.getString("io.branch.sdk.BranchKey",
                    null);
            Log.i("SylatecSDK", "" + appId);
            if (!TextUtils.isEmpty(appId)) {
                branchEnabled = true;

                // 避免多进程初始化多次
                String procName = ProcessName.getProcessName();
                String packageName = app.getPackageName();
                // Initialization and the first session run only where the current process name
                // equals the package name, that is, the default main process.
                if (packageName.equals(procName)) {
                    // Branch object initialization
                    BranchSdk.initialize(app, false);

                    BranchSdk.startSession(app);
                }

            }
        }
    }

    /**
     * Returns early when the package lookup fails or the meta-data is absent. StatsAgent is built
     * only for a non-empty FLURRY_API_KEY.
     */
    private void initFlurry(Application app) {
        final ApplicationInfo appInfo;
        try {
            appInfo = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }
        if (appInfo.metaData == null) {
            return;
        }

        final String appId = appInfo.metaData.getString("FLURRY_API_KEY", null);
        Log.i("SylatecSDK", "" + appId);
        if (!TextUtils.isEmpty(appId)) {
            flurryEnabled = true;
            // init Flurry
            StatsAgent.Builder builder = new StatsAgent.Builder();
            builder.setLogEnabled(false);
            // Session timeout is 10 * 1000L = 10,000 ms. The listener logs an event each time
            // StatsAgent reports a new session.
            builder.setSessionTimeout(10 * 1000L).setListener(new SessionListener() {
                @Override
                public void onSessionStarted() {
                    StatsAgent.logEvent("onSessionStarted");
                }
            }).build(app, appId);

            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            // Registered on the Application, so the receiver lasts as long as the process. Each
            // screen-on broadcast is logged with its action string as the event name.
            app.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent != null) {
                        String action = intent.getAction();
                        if (!TextUtils.isEmpty(action)) {
                            StatsAgent.logEvent(action);
                        }
                    }
                }
            }, filter);
            StatsAgent.logEvent("init");
        }
    }

    /**
     * init runs before register, so OdinSdk is set up before OCB is registered with it.
     */
    private void initOdin(Application app) {
        // init Odin SDK
        OdinSdk.init(app);
        OdinSdk.register(app, OCB.class);
    }

    /**
     * The provider serves no data. query, getType and insert return null, and delete and update
     * report 0 rows.
     */
    @Override
    public @Nullable
    Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    public @Nullable
    String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public @Nullable
    Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
