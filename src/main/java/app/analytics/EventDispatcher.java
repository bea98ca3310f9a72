/*
 * Moves analytics work onto one background HandlerThread. Public methods pack events, page timings
 * and session data into Bundles and post numbered messages. handleMessage sends each number to a
 * handler method or an upload trigger object. Ordinary events are buffered in pendingEvents,
 * written to the EventStore by uploadEvents, and then either trigger an upload at once or schedule
 * one; immediate events skip the buffer and the store and go straight to the EventUploader. Until
 * initSession supplies an initialized session, only messages 1 and 12 are processed and all others
 * are dropped, and several schedulers remove a pending message of the same number first so
 * repeated calls collapse into one delayed run.
 */
package app.analytics;

import app.database.EventCounter;
import app.database.EventStore;
import app.beacon.HeartbeatSender;
import app.report2.ReportPolicy;
import app.throttle.IntervalPolicy;
import app.trigger.ImmediateDispatcher;
import app.upload.UploadPolicy;
import app.upload.policy.BlockUploadPolicy;
import app.upload.policy.ManualUploadPolicy;
import app.upload.policy.NoRetryUploadPolicy;
import app.upload.policy.NormalUploadPolicy;
import app.upload.policy.NormalUseUploadPolicy;
import app.upload.trigger.DelayedUploadTrigger;
import app.upload.trigger.ImmediateUploadTrigger;
import app.upload.trigger.IntervalUploadTrigger;
import app.upload.trigger.ResumeUploadTrigger;
import app.upload.trigger.StartupUploadTrigger;
import app.upload2.EventUploader;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import org.zenlatec.analytics.AnalyticsConfig;
import org.zenlatec.analytics.EventHub;
import org.zenlatec.analytics.biz.Analytics;
import org.zenlatec.analytics.biz.AnalyticsEventLogger;
import org.zenlatec.analytics.biz.AnalyticsManager;
import org.zenlatec.analytics.biz.core.domain.AppEvent;
import org.zenlatec.analytics.biz.core.domain.EventParcel;
import org.zenlatec.analytics.biz.core.domain.SessionParcel;
import org.zenlatec.analytics.util.PrefsStore;
import org.zenlatec.analytics.util.SamplingUtils;
import org.zenlatec.analytics.util.StatsPrefs;
import org.zenlatec.analytics.util.TimeUtils;

public class EventDispatcher {
    /**
     * Created in initComponents; receives buffered events in uploadEvents and has overdue events
     * cleared on message 8.
     */
    private EventStore eventStore;
    private EventUploader eventSender;
    private AnalyticsTracker session;
    private Handler handler;
    /**
     * Appended by handleEvent and stored then cleared by uploadEvents. When size exceeds 1000
     * handleEvent drops the oldest entry before adding, so the list holds at most 1001 events.
     */
    private List<AppEvent> pendingEvents = Collections.synchronizedList(new ArrayList<AppEvent>());
    /**
     * Static, so every dispatcher shares one value even though the accessors go through this;
     * volatile makes a write from any thread visible to later readers.
     */
    private static volatile long sessionStartTime = 0;

    private EventDispatcher() {
        // getLooper blocks until the started thread has a looper, so both the handler and
        // EventCounter are built on a ready looper.
        HandlerThread thread = new HandlerThread("a_h");

        thread.start();
        Looper looper = thread.getLooper();
        initHandler(looper);
        initComponents(looper);
    }

    /**
     * Each call starts a separate thread and handler; session stays null until initSession runs.
     */
    static EventDispatcher create() {
        return new EventDispatcher();
    }

    // 初始化Handler的核心逻辑
    private void initHandler(Looper looper) {
        handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                // Event buffering (1) and page counts (12) pass regardless of session state; every
                // other number needs an initialized session, so before initSession those messages
                // are discarded, not deferred.
                boolean shouldHandle = (msg.what == 1 || msg.what == 12 ||
                        (session != null && session.isInitialized()));

                if (!shouldHandle) {
                    return;
                }

                switch (msg.what) {
                    case 1:
                        // 处理事件消息
                        handleEvent(msg);
                        break;
                    // Both numbers end in uploadEvents: 2 is posted for urgent events, 3 for
                    // non-urgent events and by requestUpload.
                    case 2:
                    case 3:
                        // 批量或安全上传消息
                        uploadEvents(msg.getData());
                        break;
                    case 5:
                        // 立即上传消息
                        uploadRecord(msg.getData());
                        break;
                    case 6:
                        // 延迟分发消息
                        DelayedUploadTrigger delayed = new DelayedUploadTrigger();
                        delayed.onTrigger(msg.getData(), EventDispatcher.this);
                        break;
                    case 7:
                        // 会话数据消息
                        ImmediateDispatcher dispatcher = new ImmediateDispatcher();
                        dispatcher.dispatchNow(msg.getData(), EventDispatcher.this);
                        break;
                    case 8:
                        // 清理过期事件并安排检查
                        eventStore.clearOverdueEvents();

                        AnalyticsTracker deviceInfo = session;

                        if (deviceInfo != null) {
                            HeartbeatSender.scheduleCheck(AnalyticsManager.getContext(), deviceInfo.getConfig());
                        }
                        break;
                    case 9:
                        // 安排上传消息
                        IntervalUploadTrigger trigger = new IntervalUploadTrigger();
                        trigger.onTrigger(null, EventDispatcher.this);
                        break;
                    case 10:
                        // 启动上传消息
                        StartupUploadTrigger startup = new StartupUploadTrigger();
                        startup.onTrigger(null, EventDispatcher.this);
                        break;
                    case 11:
                        // 积极上传消息
                        ImmediateUploadTrigger eager = new ImmediateUploadTrigger();
                        eager.onTrigger(null, EventDispatcher.this);
                        break;
                    case 12:
                        // 事件计数消息
                        handlePageStat(msg.getData());
                        break;
                    case 13:
                        // 页面使用时间消息
                        handleStatPage(msg.getData());
                        break;
                    case 14:
                        // 紧急上传消息
                        uploadImmediately(msg.getData());
                        break;
                    case 15:
                        // 心跳消息
                        reportHeartbeat();
                        break;
                    case 16:
                        // 页面时间范围消息
                        handlePageTimeRange(msg.getData());
                        break;
                    case 17:
                        handleSessionDuration(msg.getData());
                        break;
                }
            }
        };
    }

    // 初始化事件存储、上传与计数组件
    private void initComponents(Looper looper) {
        // EventCounter receives the same looper as the handler.
        eventStore = EventStore.create();
        eventSender = EventUploader.create();
        EventCounter.init(AnalyticsManager.getContext(), looper);
    }

    /**
     * createStrategy stamps the event's strategy id as a side effect before it is wrapped, so the
     * id travels inside the parcel.
     */
    final void sendEvent(final AppEvent event, boolean standbyMode) {
        Message msg = handler.obtainMessage();
        EventParcel ep = EventParcel.wrap(event,
                event.getModuleName(), createStrategy(event, standbyMode));

        Bundle data = new Bundle();
        data.putParcelable("b_k_e_d", ep);
        msg.what = 1;
        msg.setData(data);
        handler.sendMessage(msg);
    }

    /**
     * Standby mode is forced on, so an AUTO event gets ManualUploadPolicy and id 4; message 14
     * then uploads it directly without touching pendingEvents or the store.
     */
    final void sendEventImmediately(final AppEvent event) {
        Message msg = handler.obtainMessage();
        EventParcel ep = EventParcel.wrap(event,
                event.getModuleName(), createStrategy(event, true));

        Bundle data = new Bundle();
        data.putParcelable("b_k_e_d", ep);
        msg.what = 14;
        msg.setData(data);
        handler.sendMessage(msg);
    }

    /**
     * Removes any queued message 2 whatever the new number is, then posts after a delay the parcel
     * computes from the current buffer size; a Bundle without a parcel posts nothing.
     */
    private void sendEventMessage(Bundle data, int what) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        EventParcel eventParcel = data.getParcelable("b_k_e_d");

        if (eventParcel != null) {
            handler.removeMessages(2);
            msg.setData(data);
            handler.sendMessageDelayed(msg, eventParcel.computeDelay(pendingEvents.size()));
        }
    }

    /**
     * No data is attached, so the handler sees an empty Bundle and uploadEvents only stores the
     * buffer, running no trigger.
     */
    final void requestUpload() {
        Message msg = handler.obtainMessage();
        msg.what = 3;
        handler.sendMessage(msg);
    }

    /**
     * Replaces any queued startup trigger, so back-to-back calls leave one run after a single
     * random delay.
     */
    final void scheduleUploadTask() {
        handler.removeMessages(10);
        long delay = TimeUtils.getRandomDelay();
        Message msg = handler.obtainMessage(10);
        handler.sendMessageDelayed(msg, delay);
    }

    /**
     * Same debounce for the immediate trigger, fixed at 500 ms after the latest call.
     */
    final void scheduleDelayedTask() {
        handler.removeMessages(11);
        long delay = 500L;
        Message msg = handler.obtainMessage(11);
        handler.sendMessageDelayed(msg, delay);
    }

    /**
     * Only message 5 is debounced; any other number would queue one message per call. Nothing is
     * posted when the Bundle carries no parcel.
     */
    private void sendMessageWithDelay(Bundle data, int what) {
        if (what == 5) {
            handler.removeMessages(5);
        }

        Message msg = handler.obtainMessage();
        msg.what = what;
        EventParcel eventParcel = data.getParcelable("b_k_e_d");

        if (eventParcel != null) {
            msg.setData(data);

            long delay = TimeUtils.getRandomDelay();
            handler.sendMessageDelayed(msg, delay);
        }
    }

    /**
     * Debounced at 500 ms. The parcel has no event and carries filterset in the module slot; with
     * a null event and standby off, createStrategy returns BlockUploadPolicy.
     */
    final void sendActivityEvent(String filterset) {
        handler.removeMessages(6);
        Message msg = handler.obtainMessage();
        EventParcel ep = EventParcel.wrap(null,
                filterset, createStrategy(null, false));

        Bundle data = new Bundle();
        data.putParcelable("b_k_e_d", ep);
        msg.what = 6;
        msg.setData(data);
        long delay = 500L;
        handler.sendMessageDelayed(msg, delay);
    }

    /**
     * Message 12 is exempt from the session check, so page counts are recorded even before
     * initSession.
     */
    final void endPage(String pageName) {
        Message msg = handler.obtainMessage();
        Bundle data = new Bundle();
        data.putString("b_k_e_n", pageName);
        msg.what = 12;
        msg.setData(data);
        handler.sendMessage(msg);
    }

    /**
     * Message 13, like 16 and 17, is dropped if the session is not initialized when it is handled.
     */
    final void sendPageUseTime(String pageName, long t) {
        Message msg = handler.obtainMessage();
        Bundle data = new Bundle();
        data.putString("b_k_p_n", pageName);
        data.putLong("b_k_p_u_t", t);
        msg.what = 13;
        msg.setData(data);
        handler.sendMessage(msg);
    }

    final void sendPageTimeRange(String pageName, long startTime, long endTime) {
        Message msg = handler.obtainMessage();
        msg.what = 16;
        Bundle data = new Bundle();
        data.putString("b_k_p_n", pageName);
        data.putLong("b_k_s_t_p", startTime);
        data.putLong("b_k_e_t_p", endTime);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    final void sendSessionDuration(long duration) {
        Message msg = handler.obtainMessage();
        msg.what = 17;
        Bundle data = new Bundle();
        data.putLong("b_k_s_o_d_t", duration);
        msg.setData(data);
        handler.sendMessage(msg);    }

    /**
     * Does nothing unless the config flag is on. A newer call replaces a queued one; the delay is
     * 6000 ms for any mode but 1, and 6000 ms plus a random delay for mode 1.
     */
    final void sendSessionDataDelayed(int mode) {
        if (AnalyticsConfig.ENABLE_ALEX.isEnabled()) {
            handler.removeMessages(7);
            ReportPolicy p = createDeviceInfo();
            SessionParcel sp = SessionParcel.from(p);

            Bundle data = new Bundle();
            data.putParcelable("b_k_s_d", sp);
            data.putInt("b_k_s_f_s", mode);

            Message msg = handler.obtainMessage();
            msg.what = 7;
            msg.setData(data);

            long delay = (mode == 1) ? TimeUtils.getRandomDelay() : 0L;
            handler.sendMessageDelayed(msg, 6000L + delay);
        }
    }

    final void flushCache() {
        EventCounter.scheduleReport();
    }

    /**
     * Debounced: message 8 runs 10 s after the most recent call.
     */
    void scheduleRetry() {
        handler.removeMessages(8);
        handler.sendEmptyMessageDelayed(8, 10000L);
    }

    /**
     * Not debounced: each call queues its own interval trigger 3 s later.
     */
    void scheduleCheck() {
        Message msg = handler.obtainMessage(9);
        long delay = 3000L;
        handler.sendMessageDelayed(msg, delay);
    }

    public void scheduleHeartbeat() {
        // Checked at scheduling time too; otherwise only the latest request survives, 3 s out.
        if (session != null && session.isInitialized()) {
            handler.removeMessages(15);
            Message msg = handler.obtainMessage(15);
            handler.sendMessageDelayed(msg, 3000L);
        }
    }

    /**
     * Buffers the event whatever the session state and saves its per-module flags, but schedules
     * the upload message only with an initialized session. Example: with 1001 buffered events the
     * oldest is removed and the new one added, leaving 1001.
     */
    private void handleEvent(Message msg) {
        Bundle data = msg.getData();
        EventParcel eventParcel = data.getParcelable("b_k_e_d");

        if (eventParcel != null) {
            if (pendingEvents.size() > 1000) {
                pendingEvents.remove(0);
            }

            AppEvent event = eventParcel.getEvent();
            pendingEvents.add(event);
            updateEncrypt(event.getModuleName(), event.isEncrypt());
            updateSecondaryProperties(event.getModuleName(), event.isSecondaryProperties());
        }

        if (session != null && session.isInitialized() && eventParcel != null) {
            if (eventParcel.isUrgent()) {
                sendEventMessage(data, 2);
            } else {
                sendEventMessage(data, 3);
            }
        }
    }

    public final void uploadEvents(Bundle data) {
        // Works on the shared buffer itself, not a copy, and dereferences session without a check;
        // the handler's check ensures it for messages 2 and 3.
        List<AppEvent> events = pendingEvents;
        session.fillEventMetadata(events);

        // The buffer is cleared only when the insert reports success; otherwise the events stay
        // for the next attempt and no trigger runs.
        if (eventStore.insertEvents(events)) {
            pendingEvents.clear();

            if (data != null) {
                EventParcel eventParcel = data.getParcelable("b_k_e_d");

                if (eventParcel != null && eventParcel.getEvent() != null) {
                    // A pending batch defers the resume trigger through message 5 after a random
                    // delay; otherwise it runs at once.
                    if (eventParcel.isBatchPending()) {
                        sendMessageWithDelay(data, 5);
                    } else {
                        ResumeUploadTrigger trigger = new ResumeUploadTrigger();
                        trigger.onTrigger(data, this);
                    }
                }
            }
        }
    }

    /**
     * Reached after the random delay set in uploadEvents; runs the resume trigger with the same
     * Bundle.
     */
    private void uploadRecord(Bundle data) {
        if (data != null) {
            ResumeUploadTrigger trigger = new ResumeUploadTrigger();
            trigger.onTrigger(data, this);
        }
    }

    private void handlePageStat(Bundle data) {
        // A missing key reads as null from the Bundle and is passed on as is.
        EventCounter.recordEvent(data.getString("b_k_e_n"));
    }

    private void handleStatPage(Bundle data) {
        // Missing keys read as null and 0, which are passed on unchanged.
        StatsPrefs.addAccumulated(data.getString("b_k_p_n"),
                data.getLong("b_k_p_u_t"));
    }

    private void handlePageTimeRange(Bundle data) {
        StatsPrefs.addRange(data.getString("b_k_p_n"),
                data.getLong("b_k_s_t_p"), data.getLong("b_k_e_t_p"));
    }

    private void handleSessionDuration(Bundle data) {
        StatsPrefs.addTime(data.getLong("b_k_s_o_d_t"));
    }

    /**
     * Sends a one-event list with the session config; the callback ignores the result code, so a
     * failed upload is neither retried nor stored here.
     */
    private void uploadImmediately(Bundle in) {
        EventParcel eventParcel = in.getParcelable("b_k_e_d");

        if (session != null && session.isInitialized() && eventParcel != null) {
            AppEvent event = eventParcel.getEvent();
            updateEncrypt(event.getModuleName(), event.isEncrypt());
            updateSecondaryProperties(event.getModuleName(), event.isSecondaryProperties());

            List<AppEvent> events = new ArrayList<>();
            events.add(event);
            session.fillEventMetadata(events);

            eventSender.uploadEvents(events, session.getConfig(), new EventUploader.UploadCallback() {
                @Override
                public void onFinished(int code) {
                }
            });
        }
    }

    // 每天最多上报两次；距上次计数重置超过6小时后重新计数
    private void reportHeartbeat() {
        Calendar cal;
        Calendar cal1;
        try {
            // If either calendar cannot be created, the heartbeat is skipped and no counter is
            // touched.
            cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
            cal1 = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        } catch (Exception e) {
            return;
        }

        // Fields 11, 13, 12 and 14 are HOUR_OF_DAY, SECOND, MINUTE and MILLISECOND, so dayStart
        // becomes midnight of the current day in GMT+8.
        cal.set(11, 0);
        cal.set(13, 0);
        cal.set(12, 0);
        cal.set(14, 0);

        long dayStart = cal.getTimeInMillis();
        long p = PrefsStore.getLong("_c_date_hb_t", 0L);
        long p1 = cal1.getTimeInMillis();
        long p2 = PrefsStore.getLong("_c_ts_hb_t", 0L);
        int p3 = PrefsStore.getInt("_count_hb_t", 0);
        // A new day resets the stored day and window start and the count. On the same day, more
        // than 21,600,000 ms (6 hours) after the stored window start, the window restarts. The
        // count itself is saved only after the increment below.
        if (dayStart != p) {
            PrefsStore.putLong("_c_date_hb_t", dayStart);
            PrefsStore.putLong("_c_ts_hb_t", p1);
            p3 = 0;
        } else if (p1 - p2 > 21600000) {
            PrefsStore.putLong("_c_ts_hb_t", p1);
            p3 = 0;
        }

        // Example: a stored count of 2 in the current window becomes 3, so the method returns
        // without saving or tracking; a fresh window starts at 0 and saves 1. At most two reports
        // pass per window.
        if (++p3 > 2) {
            return;
        }

        PrefsStore.putInt("_count_hb_t", p3);

        // When TimeUtils.isEarlyHalfHour is true the event goes through the timed, explicit-only
        // path; otherwise through plain track. The log line below runs in both cases.
        if (TimeUtils.isEarlyHalfHour()) {
            Analytics.getInstance().timed().explicitOnly().trackTimed(67301493);
        } else {
            Analytics.getInstance().track(67301493);
        }

        AnalyticsEventLogger.logEvent("xal_fb_67301493");
    }

    /**
     * Runs r on the dispatcher's thread, in order with queued messages; returns false if the
     * handler cannot enqueue it.
     */
    boolean post(Runnable r) {
        return handler.post(r);
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Upload, page-time, heartbeat and trigger messages are handled only after this has set an
     * initialized session.
     */
    void initSession() {
        session = AnalyticsTracker.getInstance();
    }

    public AnalyticsTracker getSession() {
        return this.session;
    }

    public EventStore getEventStore() {
        return this.eventStore;
    }

    public EventUploader getEventSender() {
        return this.eventSender;
    }

    public long getSessionStartTime() {
        return this.sessionStartTime;
    }

    public void setSessionStartTime(long msTime) {
        this.sessionStartTime = msTime;
    }

    /**
     * Standby is checked first and overrides the new-install and near-midnight checks. Ids map to
     * policies as 1 NoRetry, 2 Normal, 3 NormalUse, 4 Manual, 5 Block; a null event gets only a
     * policy, no id. Example: an AUTO event, standby off, with the new-install flag on,
     * TimeUtils.isJustInstalled and SamplingUtils.allowTier2 both true, gets id 1 and
     * NoRetryUploadPolicy.
     */
    private UploadPolicy createStrategy(AppEvent event, boolean standbyMode) {
        UploadPolicy strategy;

        if (event != null) {
            // Any tracking mode other than AUTO gets BlockUploadPolicy and id 5, whatever
            // standbyMode is.
            if (event.getUploadType() == EventHub.TrackingMode.AUTO.ordinal()) {
                if (standbyMode) {
                    event.setStrategyId(String.valueOf(4));
                    strategy = new ManualUploadPolicy();
                } else if (AnalyticsConfig.ENABLE_NEW_INSTALL_STRATEGY.isEnabled()
                        && TimeUtils.isJustInstalled(AnalyticsManager.getContext())
                        && SamplingUtils.allowTier2(AnalyticsManager.getContext())) {
                    event.setStrategyId(String.valueOf(1));
                    strategy = new NoRetryUploadPolicy();
                } else if (TimeUtils.isNearMidnight() &&
                        SamplingUtils.shouldUploadNextDay()) {
                    event.setStrategyId(String.valueOf(2));
                    strategy = new NormalUploadPolicy();
                } else {
                    event.setStrategyId(String.valueOf(3));
                    strategy = new NormalUseUploadPolicy();
                }
            } else {
                event.setStrategyId(String.valueOf(5));
                strategy = new BlockUploadPolicy();
            }
        } else {
            strategy = (standbyMode) ? new ManualUploadPolicy() : new BlockUploadPolicy();
        }

        return strategy;
    }

    private ReportPolicy createDeviceInfo() {
        ReportPolicy factory = new IntervalPolicy();
        return factory;
    }

    /**
     * Writes only when the value differs from the stored one, so repeated events with the same
     * flag cause no write.
     */
    private void updateEncrypt(String module, boolean encrypt) {
        if (encrypt != StatsPrefs.getBoolean(module)) {
            StatsPrefs.setBoolean(module, encrypt);
        }
    }

    /**
     * Same rule for the secondary-properties flag, read through getBooleanTrue and written through
     * setBooleanFlag.
     */
    private void updateSecondaryProperties(String event, boolean enabled) {
        if (enabled != StatsPrefs.getBooleanTrue(event)) {
            StatsPrefs.setBooleanFlag(event, enabled);
        }
    }
}
