/*
 * Holds one process-wide tracker that turns callers' event data into AppEvent records and hands
 * them to an EventDispatcher for sending. initialize must run first, in the owning process: it
 * builds the DelegatingConfig, then in a task posted to the dispatcher registers a
 * SystemStateReceiver, collects parameter keys and records install and version state before
 * setting initialized. After that, screen, connectivity and time-tick broadcasts drive session
 * data, cache flushes, heartbeats and background status bundles through the dispatcher and
 * LifecycleEventHandler. updateActivityCount maintains the session id that buildEvent stamps on
 * each event, and fillEventMetadata later adds config fields and a JSON copy of each event's
 * parameters.
 */
package app.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.display.DisplayManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.RemoteCallbackList;
import android.os.SystemClock;
import android.util.SparseIntArray;
import android.view.Display;

import app.beacon.HeartbeatSender;
import app.keys.EmptyMarker;
import app.report.ReportSender;

import bolts.Continuation;
import bolts.Task;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import org.zenlatec.analytics.AnalyticsConfig;
import org.zenlatec.analytics.EventHub;
import org.zenlatec.analytics.EventParams;
import org.zenlatec.analytics.StatusListener;
import org.zenlatec.analytics.biz.Analytics;
import org.zenlatec.analytics.biz.AnalyticsEventLogger;
import org.zenlatec.analytics.biz.AnalyticsManager;
import org.zenlatec.analytics.biz.DelegatingConfig;
import org.zenlatec.analytics.biz.SwitchConfig;
import org.zenlatec.analytics.biz.core.domain.AppEvent;
import org.zenlatec.analytics.util.BundleUtils;
import org.zenlatec.analytics.util.DelayedTasks;
import org.zenlatec.analytics.util.NetworkUtils;
import org.zenlatec.analytics.util.PrefsStore;
import org.zenlatec.analytics.util.SamplingUtils;
import org.zenlatec.analytics.util.StatsPrefs;
import org.dorravio.api.prop.PropertyRegistry;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分析追踪器 — analytics 核心管理类
 *
 * <h3>核心能力</h3>
 * <ul>
 *   <li>事件收集：{@link #recordEvent} 普通队列，{@link #recordEventUrgent} 紧急队列</li>
 *   <li>会话管理：空闲超过 30s 后恢复活动时刷新 session ID</li>
 *   <li>屏幕监听：SystemStateReceiver 监听亮灭屏、网络、时钟，触发上传与心跳</li>
 *   <li>回调通知：维护 {@code listeners} 采集状态数据</li>
 * </ul>
 */
public class AnalyticsTracker {

    /**
     * Holder idiom: the JVM creates the instance when getInstance first touches this class, and
     * class initialization is thread-safe, so no locking is needed.
     */
    private static class InstanceHolder {
        private static final AnalyticsTracker instance = new AnalyticsTracker();
    }

    /**
     * Stays null until initialize runs; getFlushBehavior checks for that and falls back to the
     * AUTO ordinal.
     */
    private DelegatingConfig config; // 全局配置代理
    /**
     * Turns true only after setupTracking has finished inside the posted task, so
     * isStartupTimedOut keeps counting until setup is really done.
     */
    private volatile boolean initialized; // 初始化完成标志（线程安全可见性）
    /**
     * Uses elapsedRealtime, which is monotonic, so changing the wall clock cannot shorten or
     * stretch the 60 s startup timeout.
     */
    private long startTime = SystemClock.elapsedRealtime(); // 创建时间（用于判断初始化超时）
    /**
     * Registration and removal go through tasks posted to the dispatcher; collectStatus2 walks the
     * list between beginBroadcast and finishBroadcast.
     */
    private final RemoteCallbackList<StatusListener> listeners = new RemoteCallbackList<>(); // 状态采集监听器
    /**
     * One slot per caller key, overwritten on each update and summed by getActivityCount; a key
     * set to 0 keeps its slot but adds nothing.
     */
    private SparseIntArray activityCounts = new SparseIntArray(); // 各来源的 activity 计数
    /**
     * Total from the previous updateActivityCount call; the idle-to-active and active-to-idle
     * checks compare against it.
     */
    private int lastActivityCount = 0; // 上一次活动计数（用于检测状态转换）
    /**
     * Wall-clock millis of the last move from active to idle; it starts at 0, so the first move
     * from idle to active sees a huge elapsed time and refreshes the session id.
     */
    private long lastIdleTime; // 上次空闲时间戳
    /**
     * Empty until the first refresh; after that it is the decimal currentTimeMillis string set by
     * refreshSessionId.
     */
    private String sessionId = ""; // 当前会话 ID（刷新时间戳）

    /**
     * 事件上报调度器
     */
    private EventDispatcher dispatcher;

    /**
     * Guarded by synchronized(this) in initialize so exactly one caller gets past it; it is never
     * reset, unlike initialized which turns true only later.
     */
    private volatile boolean started = false;
    /**
     * Synchronized because collectParamKeys fills it from a posted task while other threads may
     * read it.
     */
    private Set<String> eventParamKeys = Collections.synchronizedSet(new HashSet<>());
    /**
     * elapsedRealtime taken during setup when a display is already on; the screen-off handler uses
     * it as the start time when no SCREEN_ON was seen, and 0 means unset.
     */
    private AtomicLong lastActiveTime = new AtomicLong(0L); // 初始化时已亮屏的时间
    /**
     * Set on SCREEN_ON when duration tracking is enabled and reset to 0 on the next SCREEN_OFF
     * after the duration is computed.
     */
    private AtomicLong screenOnTime = new AtomicLong(0L); // 最近一次亮屏的时间

    /**
     * The dispatcher and background handler are built here, so they exist before initialize runs.
     */
    private AnalyticsTracker() {
        dispatcher = EventDispatcher.create();
        backgroundReporter = new LifecycleEventHandler(this);
    }

    public static AnalyticsTracker getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 判断初始化是否超时
     * <p>超过 60s 未完成初始化即认为超时</p>
     */
    public boolean isStartupTimedOut() {
        // Example: not initialized and 61,000 ms since construction gives true; once initialized
        // it is false whatever the elapsed time.
        return !initialized && SystemClock.elapsedRealtime() - startTime > 60 * 1000;
    }

    /**
     * 初始化所有功能
     * <p>仅当 pid 为当前进程时执行，且只执行一次</p>
     */
    public void initialize(final String channel, int pid) {
        // A pid from another process returns without any effect, so only the process that owns
        // this instance starts tracking.
        if (initialized || pid != android.os.Process.myPid()) {
            return;
        }

        // Only the first caller sets started; later or concurrent callers return here even if that
        // first call is still running or failed.
        synchronized (this) {
            if (started) {
                return;
            }
            started = true;
        }

        // 全局配置代理初始化
        try {
            config = new DelegatingConfig(channel);
        } catch (Exception e) {
            // Any constructor failure propagates unchecked to the caller; started stays true, so
            // later initialize calls return early without retrying.
            throw new RuntimeException(e);
        }

        // 初始化 dispatcher 状态
        dispatcher.initSession();

        // Setup runs inside a posted task; initialized is rechecked there, then set after
        // setupTracking and before scheduleCheck, the immediate session send and scheduleRetry.
        dispatcher.post(new Runnable() {
            @Override
            public void run() {
                if (!initialized) {
                    setupTracking();
                    // 设置初始化完成标志
                    initialized = true;
                    // 调度检查任务
                    dispatcher.scheduleCheck();
                    // 发送 session 数据
                    dispatcher.sendSessionDataDelayed(0);
                    // 调度重试任务
                    dispatcher.scheduleRetry();
                }
            }

            /**
             * 配置跟踪设施：注册广播接收器、校验升级、判断首次安装等
             * <p>注册监听：</p>
             * <ul>
             *   <li>SCREEN_ON / SCREEN_OFF: 亮灭屏</li>
             *   <li>CONNECTIVITY_CHANGE: 网络变化</li>
             *   <li>TIME_TICK: 每分钟的时间广播</li>
             * </ul>
             */
            private void setupTracking() {
                // Loaded before any AnalyticsConfig flag below is read.
                AnalyticsConfig.load();
                Context ctx = AnalyticsManager.getContext();

                // 注册系统事件接收器
                SystemStateReceiver systemStateReceiver = new SystemStateReceiver();

                // 注册屏幕事件
                ctx.registerReceiver(systemStateReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
                // All filters share one receiver instance, so onReceive tells the broadcasts apart
                // by action string.
                ctx.registerReceiver(systemStateReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));

                // 注册网络状态变更事件（注册失败时忽略）
                try {
                    // A failed registration is swallowed and setup continues, just without
                    // connectivity callbacks.
                    ctx.registerReceiver(systemStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                } catch (Exception e) {
                    // continue
                }

                // 注册时间广播事件
                if (AnalyticsConfig.ENABLE_UPLOAD_HEARTBEAT_EVENT_SUPPORT_TIME_TICKS.isEnabled()) {
                    try {
                        // Only registered when the time-tick flag is on; onReceive checks the same
                        // flag again for each tick.
                        ctx.registerReceiver(systemStateReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
                    } catch (Exception e) {
                        // continue
                    }
                }

                // 收集事件参数键名列表
                collectEventParamKeys();

                // 首次安装标记：如果安装时间 == 更新时间 → 首次安装
                PackageManager pm = ctx.getPackageManager();
                try {
                    PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
                    // Equal install and update times mean the package was never updated, so the
                    // option is stored false; fillEventMetadata later writes it as
                    // is_old_user_acm. If the lookup fails the stored value is left untouched.
                    if (pi.firstInstallTime == pi.lastUpdateTime) {
                        StatsPrefs.setOptionEnabled(false);
                    } else {
                        StatsPrefs.setOptionEnabled(true);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // continue
                }

                // 检查更新状态
                int i = config.getVersionCode();
                // Example: stored 41 and config 42 stores 42 and clears all stats prefs; an equal
                // or higher stored value does nothing.
                if (StatsPrefs.getInt() < i) {
                    StatsPrefs.setInt(i);
                    StatsPrefs.clearAll();
                }

                // 如果当前是亮屏状态，记录时间戳为 latest active time
                if (isScreenOn2(ctx)) {
                    // Gives the screen-off duration a start time when the screen was already on at
                    // setup and no SCREEN_ON will arrive.
                    lastActiveTime.set(SystemClock.elapsedRealtime());
                }

                // 上报进程启动事件
                Analytics.getInstance().countEvent("xalex_res_process");
            }

            /**
             * 收集事件参数键名列表
             * <p>从 EventParams 和 EmptyMarker 反射获取名称以 EVENT_PARAM 开头的字段的值</p>
             */
            private void collectEventParamKeys() {
                collectParamKeys(EventParams.class);
                collectParamKeys(EmptyMarker.class);
            }

            private void collectParamKeys(Class<?> c) {
                // getFields returns only public fields, inherited ones included; each String value
                // is read as a static with a null receiver before its name is checked.
                Field[] fields = c.getFields();
                for (Field f : fields) {
                    if (f.getType() == String.class) {
                        try {
                            String v = (String) f.get(null);
                            if (f.getName().startsWith("EVENT_PARAM")) {
                                eventParamKeys.add(v);
                            }
                        } catch (IllegalAccessException e) {
                            // An inaccessible field is skipped and the scan goes on.
                            continue;
                        }
                    }
                }
            }
        });
    }

    /**
     * 普通上传：将事件封装到 AppEvent 并写入普通队列
     */
    public void recordEvent(String moduleName, int eventId, Bundle bundle, int fromId, int uploadType, long timestamp, boolean encrypt, boolean secondaryProperties) {
        AppEvent appEvent = buildEvent(eventId, moduleName, bundle, fromId, uploadType, timestamp, encrypt, secondaryProperties);
        // false selects the normal queue; recordEventUrgent passes true.
        dispatcher.sendEvent(appEvent, false);
    }

    /**
     * 紧急上传：将事件封装到 AppEvent 并写入紧急队列
     * <p>事件 67298165 / 67304821 改为直接发送</p>
     */
    public void recordEventUrgent(String moduleName, int eventId, Bundle bundle, int fromId, int uploadType, long timestamp, boolean encrypt, boolean secondaryProperties) {
        AppEvent appEvent = buildEvent(eventId, moduleName, bundle, fromId, uploadType, timestamp, encrypt, secondaryProperties);
        // Exactly these two ids bypass the queues through sendEventImmediately; every other id
        // goes to the urgent queue.
        boolean immediate = eventId == 67298165 || eventId == 67304821;
        if (immediate) {
            dispatcher.sendEventImmediately(appEvent);
        } else {
            dispatcher.sendEvent(appEvent, true);
        }

    }

    /**
     * 上报页面访问事件（进入页面）
     */
    public void startPage(String pageName) {
        // Page start and end are forwarded to the dispatcher unchanged; this class keeps no page
        // state.
        dispatcher.sendActivityEvent(pageName);
    }

    /**
     * 结束页面访问事件
     */
    public void endPage(String pageName) {
        dispatcher.endPage(pageName);
    }

    /**
     * 注册状态监听器
     */
    public void addListener(final StatusListener listener) {
        if (listener != null) {
            // A null listener is dropped here before anything is posted; registration itself
            // happens later in the posted task.
            dispatcher.post(new Runnable() {
                @Override
                public void run() {
                    listeners.register(listener);
                }
            });
        }
    }

    /**
     * 移除状态监听器
     */
    public void removeListener(final StatusListener listener) {
        dispatcher.post(new Runnable() {
            @Override
            public void run() {
                // Here the null check is done inside the posted task instead of before posting.
                if (listener != null) {
                    listeners.unregister(listener);
                }
            }
        });
    }

    public boolean isReportingEnabled() {
        return StatsPrefs.isEnabled();
    }

    public void setReportingEnabled(boolean enabled) {
        StatsPrefs.setEnabled(enabled);
    }

    public boolean isUploadEnabled() {
        // A stored switch value wins; only when none was ever stored does the remote SwitchConfig
        // decide.
        if (StatsPrefs.isSwitchSet()) {
            return StatsPrefs.isSwitchEnabled();
        } else {
            return SwitchConfig.isEnabled();
        }
    }

    /**
     * 设置上传开关
     */
    public void setUploadEnabled(boolean enabled) {
        StatsPrefs.setFlagDay(enabled);
    }

    /**
     * 更新 activity 计数，返回新的总计数。
     *
     * <ul>
     *   <li>当计数 > 0 时，判定为有操作</li>
     *   <li>当计数 = 0 时，记录空闲起始时间并在 30s 后检查上报标记</li>
     * </ul>
     */
    public int updateActivityCount(int key, int count) {
        if (activityCounts != null) {
            // The count replaces the key's old value rather than adding to it. Example: key 1 set
            // to 2 and key 2 set to 1 give total 3; key 1 then set to 0 gives 1.
            activityCounts.put(key, count);
        }

        int total = getActivityCount();

        // 当检测到当前无任何操作时，记录超时起始时间
        if (total == 0) {
            // Records the wall-clock time of reaching zero, readable later through
            // getActivityTimestamp.
            PrefsStore.putLong("s_k_a_c_t", System.currentTimeMillis());
            // 延迟 30s 后上报无操作事件（如果未上报过）
            DelayedTasks.runAfterDelay(30 * 1000, new Continuation<Void, Void>() {
                @Override
                public Void then(Task<Void> voidTask) {
                    boolean isFirst = PrefsStore.getBoolean("s_k_a_c_f", true);
                    if (!isFirst) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type_s", "activity");
                        bundle.putString("category_s", "normal");
                        Analytics.getInstance().trackWithData(84034933, bundle);
                        PrefsStore.putBoolean("s_k_a_c_f", true);
                    }
                    return null;
                }
            });
        }

        // 距上次空闲的时长
        long now = System.currentTimeMillis();
        // Negative when the wall clock was moved back since the last idle moment.
        long elapsed = now - lastIdleTime;

        // 从无操作过渡到有操作且间隔超过 30s → 刷新 session ID
        if (lastActivityCount == 0 && total > 0 && (elapsed > 30 * 1000 || elapsed < 0)) {
            refreshSessionId();
        }

        // 从有操作变为无操作 → 记录空闲时间
        if (lastActivityCount != 0 && total == 0) {
            // Set only on the transition, so repeated zero updates do not push the idle start
            // later.
            lastIdleTime = System.currentTimeMillis();
        }

        // Saved last so the transition checks above compare against the previous call, not this
        // one.
        lastActivityCount = total;
        return total;
    }

    /**
     * 无操作事件是否已上报过
     */
    public boolean isFirstActivityReported() {
        // An absent flag reads as true, meaning nothing is pending.
        return PrefsStore.getBoolean("s_k_a_c_f", true);
    }

    /**
     * 设置是否上报过无操作事件
     */
    public void setFirstActivityReported(boolean flag) {
        PrefsStore.putBoolean("s_k_a_c_f", flag);
    }

    /**
     * 设置超时起始时间戳
     */
    public void setActivityTimestamp(long l) {
        PrefsStore.putLong("s_k_a_c_t", l);
    }

    /**
     * 获取超时起始时间戳
     */
    public long getActivityTimestamp() {
        return PrefsStore.getLong("s_k_a_c_t", 0);
    }

    /**
     * 刷新 session ID（使用当前时间戳）
     */
    private void refreshSessionId() {
        sessionId = "" + System.currentTimeMillis();
    }

    /**
     * 获取调度模式（TrackingMode 序数）
     */
    public int getFlushBehavior() {
        // Before initialize config is null, so the AUTO ordinal is returned.
        return config == null ? EventHub.TrackingMode.AUTO.ordinal()
                : config.getFlushBehavior();
    }

    public DelegatingConfig getConfig() {
        return config;
    }

    void fillEventMetadata(List<AppEvent> events) {
        // Overwrites version code, version name and channel on every event from config, so config
        // must already be set.
        for (AppEvent event : events) {
            // 终端包版本号
            event.setVersionCode(config.getVersionCode());
            // 终端包版本名
            event.setVersionName(config.getVersionName());
            // 渠道号
            event.setChannel(config.getChannel());

            Bundle bundle = event.getParameters();
            if (bundle == null) {
                // An event without parameters gets a fresh Bundle so the flag below can be added.
                bundle = new Bundle();
            }
            // The install option stored during setup is added to each event's parameters before
            // they are copied to JSON.
            bundle.putBoolean("is_old_user_acm", StatsPrefs.isOptionEnabled());
            event.setParameters(bundle);

            // The JSON covers every key, the added flag included; null values become the string
            // "NULL" because JSONObject.put with a null value drops the key, and values JSONObject
            // rejects are skipped via the catch.
            JSONObject jsonObject = new JSONObject();
            for (String key : bundle.keySet()) {
                try {
                    Object val = bundle.get(key);
                    if (val == null) {
                        jsonObject.put(key, "NULL");
                    } else {
                        jsonObject.put(key, bundle.get(key));
                    }
                } catch (JSONException e) {
                    // ignore
                }
            }
            event.setEventValue(jsonObject.toString());
        }
    }

    /**
     * 遍历监听器采集状态数据包
     * <p>再与 PropertyRegistry 中各监听器采集的数据合并后返回</p>
     */
    public Bundle collectStatus2() {
        // beginBroadcast takes a snapshot that must be paired with finishBroadcast; the finally
        // keeps that pairing even when a RuntimeException is rethrown.
        int listenerCount = listeners.beginBroadcast();
        List<Bundle> statuses = new ArrayList<>(listenerCount);
        try {
        for (int i = 0; i < listenerCount; i++) {
            try {
                // Each listener fills its own bundle, added to the list first, so data written
                // before a checked exception is still merged; RuntimeExceptions abort the whole
                // call.
                Bundle data = new Bundle(20);
                statuses.add(data);
                StatusListener listener = listeners.getBroadcastItem(i);
                listener.collectStatus(data);
            } catch (Exception ex) {
                if (ex instanceof RuntimeException) {
                    throw (RuntimeException) ex;
                }
            }
        }
        } finally {
            listeners.finishBroadcast();
        }

        Bundle mainBundle = new Bundle();
        // Merged in listener order, so a later listener's value wins on a duplicate key.
        for (Bundle bundle : statuses) {
            mainBundle.putAll(bundle);
        }

        Bundle bundle = new Bundle();
        Bundle bundle2 = new Bundle();
        try {
            // Each registry listener writes into a scratch bundle that is copied, merged over
            // earlier keys and cleared before the next one; an exception stops the loop but keeps
            // what was merged.
            for (PropertyRegistry.CollectStatusListener listener : PropertyRegistry.getCollectListeners()) {
                listener.onCollectStatus(bundle, AnalyticsManager.getContext());
                BundleUtils.copyBundle(bundle2, bundle);
                mainBundle.putAll(bundle2);
                bundle.clear();
            }
        } catch (Exception e) {
            // continue
        }

        return mainBundle;
    }

    /**
     * 构建 AppEvent 实例
     */
    private AppEvent buildEvent(int eventId, String moduleName, Bundle bundle, int fromId, int uploadType, long timestamp, boolean encrypt, boolean secondaryProperties) {
        // Captures the session id and network type at build time, not at send time.
        AppEvent appEvent = new AppEvent();
        appEvent.setEventName(eventId);
        appEvent.setModuleName(moduleName);
        appEvent.setUploadType(uploadType);
        appEvent.setFromId(fromId);
        appEvent.setTime(timestamp);
        appEvent.setSessionID(sessionId);
        // 将网络类型存入 AppEvent
        appEvent.setNetworkType(NetworkUtils.getNetworkType(AnalyticsManager.getContext()));
        appEvent.setUsed(0); // 表示数据没被使用过
        appEvent.setParameters(bundle);
        appEvent.setEncrypt(encrypt); // 事件的参数是否加密
        appEvent.setSecondaryProperties(secondaryProperties);
        return appEvent;
    }

    boolean isInitialized() {
        return initialized;
    }

    /**
     * 各来源 activity 计数总和
     */
    private int getActivityCount() {
        int count = 0;
        // Sums the values of every key; with no entries the total is 0.
        if (activityCounts != null) {
            for (int i = 0; i < activityCounts.size(); i++) {
                count += activityCounts.valueAt(i);
            }
        }
        return count;
    }

    EventDispatcher getDispatcher() {
        return dispatcher;
    }

    /**
     * 后台状态事件处理器
     */
    private LifecycleEventHandler backgroundReporter;

    /**
     * 投送后台状态事件
     */
    public void sendBackgroundStatus(Bundle bundle) {
        // The bundle is passed on as is; SystemStateReceiver uses the same path for its screen
        // bundles.
        backgroundReporter.dispatchEvent(bundle);
    }

    /**
     * 当前是否亮屏
     */
    private boolean isScreenOn2(Context ctx) {
        // On API 20 and later any display not in STATE_OFF counts as on, so dim or doze states
        // count too; older devices ask PowerManager. Any failure yields false.
        if (Build.VERSION.SDK_INT >= 20) {
            boolean screenOn = false;
            try {
                DisplayManager dm = (DisplayManager) ctx.getSystemService(Context.DISPLAY_SERVICE);
                for (Display display : dm.getDisplays()) {
                    if (display.getState() != Display.STATE_OFF) {
                        screenOn = true;
                    }
                }
            } catch (Exception ex) {
                // continue
            }
            return screenOn;
        } else {
            boolean screenOn = false;
            try {
                PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
                screenOn = pm.isScreenOn();
            } catch (Exception ex) {
                // continue
            }
            return screenOn;
        }
    }

    /**
     * 系统状态接收器
     * <p>监听亮灭屏、网络连接、时间广播等系统事件</p>
     */
    private class SystemStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            // Broadcasts without an intent or action are ignored.
            if (intent == null) return;
            String action = intent.getAction();
            if (action == null) return;

            // 亮屏事件
            if (action.equals(Intent.ACTION_SCREEN_ON)) {
                // 数据采集开关：内部事件
                if (AnalyticsManager.getMetricFlag(AnalyticsConfig.ENABLE_UPLOAD_INNER_EVENT)
                        && AnalyticsManager.getMetricFlag(AnalyticsConfig.ENABLE_SCREEN_ON_OR_OFF_INNER_DOT)) {
                    // With both inner flags on, the count flag chooses a counted event or a
                    // tracked event id, and both paths log the same key; otherwise an upload task
                    // is scheduled instead.
                    if (AnalyticsManager.getMetricFlag(AnalyticsConfig.ENABLE_SCREEN_ON_OR_OFF_COUNT_DOT)) {
                        Analytics.getInstance().countEvent("xalex_screen_on");
                        AnalyticsEventLogger.logEvent("xal_fb_67260789");
                    } else {
                        Analytics.getInstance().track(67260789);
                        AnalyticsEventLogger.logEvent("xal_fb_67260789");
                    }
                } else {
                    dispatcher.scheduleUploadTask();
                }

                // Runs on every screen-on, whatever the flags above chose.
                dispatcher.sendSessionDataDelayed(1);
                dispatcher.flushCache();

                // 后台事件：亮屏
                Bundle bundle = new Bundle();
                // Screen-on code for the background handler; screen-off uses 1024.
                bundle.putInt("a_bg_cad_key", 128);
                backgroundReporter.dispatchEvent(bundle);

                // 记录屏幕亮起时间
                if (AnalyticsManager.getMetricFlag(AnalyticsConfig.ENABLE_TRACK_SCREEN_ON_DURATION)) {
                    // Start time the next SCREEN_OFF subtracts from.
                    screenOnTime.set(SystemClock.elapsedRealtime());
                }

                // 条件满足且网络可用时调度心跳
                if (SamplingUtils.shouldSample(2)) {
                    // Sampled first, then a heartbeat is scheduled only with a connected network.
                    boolean connected = org.c.a.network.NetworkUtils.isNetworkConnected(ctx);
                    if (connected) {
                        dispatcher.scheduleHeartbeat();
                    }
                }

                // 上报事件
                ReportSender.report(ctx, "screen_on", config);

                // Runs after the screen_on report on every screen-on.
                HeartbeatSender.scheduleCheck(ctx, config);

            }
            // 灭屏事件
            else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                // Same event choice as screen-on, but with no upload-task fallback when the flags
                // are off.
                if (AnalyticsManager.getMetricFlag(AnalyticsConfig.ENABLE_UPLOAD_INNER_EVENT)
                        && AnalyticsManager.getMetricFlag(AnalyticsConfig.ENABLE_SCREEN_ON_OR_OFF_INNER_DOT)) {
                    if (AnalyticsManager.getMetricFlag(AnalyticsConfig.ENABLE_SCREEN_ON_OR_OFF_COUNT_DOT)) {
                        Analytics.getInstance().countEvent("xalex_screen_off");
                        AnalyticsEventLogger.logEvent("xal_fb_67295861");
                    } else {
                        Analytics.getInstance().track(67295861);
                        AnalyticsEventLogger.logEvent("xal_fb_67295861");
                    }
                }

                // 条件满足且网络可用时调度心跳
                if (SamplingUtils.shouldSample(3)) {
                    boolean connected = org.c.a.network.NetworkUtils.isNetworkConnected(ctx);
                    if (connected) {
                        dispatcher.scheduleHeartbeat();
                    }
                }

                // 计算屏幕亮起总时长
                if (AnalyticsManager.getMetricFlag(AnalyticsConfig.ENABLE_TRACK_SCREEN_ON_DURATION)) {
                    // Prefers the SCREEN_ON time, otherwise the time taken at setup; each is set
                    // to 0 once used. Example: on at 5,000 ms and off at 65,000 ms sends 60,000;
                    // with neither set it sends 0.
                    long duration = 0;
                    long tempScreenOnTime = screenOnTime.get();
                    if (tempScreenOnTime > 0) {
                        duration = SystemClock.elapsedRealtime() - tempScreenOnTime;
                        screenOnTime.set(0);
                    } else {
                        long tempActiveTime = lastActiveTime.get();
                        if (tempActiveTime > 0) {
                            duration = SystemClock.elapsedRealtime() - tempActiveTime;
                        }
                        lastActiveTime.set(0);
                    }

                    Bundle bundle = new Bundle();
                    bundle.putInt("a_bg_cad_key", 1024);
                    bundle.putLong("b_k_s_o_d_t", duration);
                    backgroundReporter.dispatchEvent(bundle);
                }
            }
            // 网络状态变更
            else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Without a context or ConnectivityManager nothing is done.
                if (ctx == null) return;
                ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm == null) return;
                NetworkInfo netInfo = null;
                try {
                    // A failed lookup leaves netInfo null, so nothing below runs.
                    netInfo = cm.getActiveNetworkInfo();
                } catch (Exception ex) {
                    // continue
                }

                // Only an available network triggers the session send, heartbeat, cache flush,
                // delayed task and report, in that order.
                if (netInfo != null && netInfo.isAvailable()) {
                    // 网络可用后发送会话数据并调度上传
                    dispatcher.sendSessionDataDelayed(3);
                    dispatcher.scheduleHeartbeat();
                    dispatcher.flushCache();
                    dispatcher.scheduleDelayedTask();
                    ReportSender.report(ctx, "network_changed", config);

                    HeartbeatSender.scheduleCheck(ctx, config);
                }
            }
            // 时间广播
            else if (action.equals(Intent.ACTION_TIME_TICK)) {
                // Rechecked on every tick, so turning the flag off stops heartbeats even though
                // the receiver stays registered.
                if (AnalyticsConfig.ENABLE_UPLOAD_HEARTBEAT_EVENT_SUPPORT_TIME_TICKS.isEnabled()) {
                    // 条件满足且网络可用时调度心跳
                    if (SamplingUtils.shouldSample(1)) {
                        boolean connected = org.c.a.network.NetworkUtils.isNetworkConnected(ctx);
                        if (connected) {
                            dispatcher.scheduleHeartbeat();
                        }
                    }
                }
            }
        }
    }

}
