/*
 * Turns a Bundle carrying an int bitmask under "a_bg_cad_key" into analytics work: dispatchEvent
 * tests each bit in a fixed order and either forwards to the tracker's EventDispatcher, posts a
 * report through ReportSender, or schedules one of the private report methods. Each report method
 * runs 300 ms later through DelayedTasks and checks a timestamp from StatsPrefs against an
 * interval of 1 s in realtime mode or two hours otherwise. A per-page counter map, guarded by
 * lock, records which pages are open, so that use time is reported once every counter is back at
 * zero.
 */
package app.analytics;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Pair;

import app.report.ReportSender;

import bolts.Continuation;
import bolts.Task;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.zenlatec.analytics.AnalyticsConfig;
import org.zenlatec.analytics.biz.Analytics;
import org.zenlatec.analytics.biz.AnalyticsEventLogger;
import org.zenlatec.analytics.biz.AnalyticsManager;
import org.zenlatec.analytics.util.DelayedTasks;
import org.zenlatec.analytics.util.PrefsStore;
import org.zenlatec.analytics.util.StatsPrefs;

public class LifecycleEventHandler {
    /**
     * Guards the containsKey-then-put and decrement-then-check sequences on activeCounts; the map
     * is thread-safe per call, but these sequences span several calls.
     */
    private final Object lock = new Object();
    /**
     * Open count per page name. This class never removes entries, so a page whose count has
     * dropped to zero stays in the map.
     */
    private Map<String, AtomicInteger> activeCounts = new ConcurrentHashMap<>();
    /**
     * Supplies both the EventDispatcher and the config whose realtime mode picks the 1 s or
     * two-hour interval.
     */
    private AnalyticsTracker tracker;

    LifecycleEventHandler(AnalyticsTracker tracker) {
        this.tracker = tracker;
    }

    /**
     * Bits are tested independently, so one Bundle can trigger several actions in the order of the
     * checks below. Example: flags 0x85 (0x80 | 0x4 | 0x1) requests an upload, runs the
     * process-start branch, then schedules the use-time and live-time reports a second time
     * through the 0x80 branch. A Bundle without the key reads as 0 and does nothing.
     */
    void dispatchEvent(final Bundle extras) {
        final EventDispatcher dispatcher = this.tracker.getDispatcher();
        int flags = extras.getInt("a_bg_cad_key", 0);
        if ((flags & 0x200) == 0x200) {
            dispatcher.scheduleHeartbeat();
        }
        if ((flags & 0x1) == 0x1) {
            dispatcher.requestUpload();
        }
        if ((flags & 0x2) == 0x2) {
            dispatcher.sendSessionDataDelayed(2);
        }
        // Process start: counts the start, schedules both summary reports and a heartbeat, and
        // posts a "process_start" report.
        if ((flags & 0x4) == 0x4) {
            reportProcessStart(extras);

            reportUseTime();
            reportLiveTime();
            dispatcher.scheduleHeartbeat();

            ReportSender.report(AnalyticsManager.getContext(), "process_start", tracker.getConfig());
        }

        if ((flags & 0x80) == 0x80) {
            reportUseTime();
            reportLiveTime();
        }

        // Page opened: the page's counter goes up by one, or is created at 1 the first time the
        // page is seen. This only happens while use-time tracking is enabled.
        if (AnalyticsManager.getMetricFlag(AnalyticsConfig.ENABLE_TRACK_APP_USE_TIME)
                && (flags & 0x10) == 0x10) {
            String pageName = extras.getString("b_k_p_n");
            synchronized (lock) {
                if (activeCounts.containsKey(pageName)) {
                    activeCounts.get(pageName).incrementAndGet();
                } else {
                    activeCounts.put(pageName, new AtomicInteger(1));
                }
            }

        }

        // Page closed: the counter drops only if the page is known. An unknown page still reaches
        // the zero check, and that check returns true when the map is empty. The check stays
        // inside lock, so an open on another thread cannot land between the decrement and the
        // report.
        if (AnalyticsManager.getMetricFlag(AnalyticsConfig.ENABLE_TRACK_APP_USE_TIME)
                && (flags & 0x8) == 0x8) {
            String pageName = extras.getString("b_k_p_n");
            synchronized (lock) {
                if (activeCounts.containsKey(pageName)) {
                    activeCounts.get(pageName).decrementAndGet();
                }
                if (allCountersZero(activeCounts)) {
                    reportUseTime();
                }
            }
        }

        if (AnalyticsManager.getMetricFlag(AnalyticsConfig.ENABLE_TRACK_APP_USE_TIME)
                && (flags & 0x20) == 0x20) {
            String pageName = extras.getString("b_k_p_n");
            // A missing "b_k_p_u_t" reads as 0, which passes the limit and is sent.
            long time = extras.getLong("b_k_p_u_t");
            // durations over four hours are ignored
            if (time <= 14400000L) {
                dispatcher.sendPageUseTime(pageName, time);
            }
        }

        if (AnalyticsManager.getMetricFlag(AnalyticsConfig.ENABLE_TRACK_APP_LIVE_TIME)
                && (flags & 0x100) == 0x100) {
            String pageName = extras.getString("b_k_p_n");
            // A missing start or end reads as 0. Only e - s is bounded from above, so an end
            // before the start gives a negative difference that is still sent.
            long s = extras.getLong("b_k_s_t_p");
            long e = extras.getLong("b_k_e_t_p");

            // durations over four hours are ignored
            if ((e - s) <= 14400000L) {
                dispatcher.sendPageTimeRange(pageName, s, e);
            }
        }

        if ((flags & 0x40) == 0x40) {
            dispatcher.flushCache();
        }

        // Screen-on duration in milliseconds; a missing key reads as 0.
        if ((flags & 0x400) == 0x400) {
            long duration = extras.getLong("b_k_s_o_d_t");

            // durations over one day are ignored
            if (duration <= 86400000L) {
                // Timestamp B is the one that reportScreenOnTime resets through resetTimestampB.
                long lastTimeStamp = StatsPrefs.getTimestampB();
                long interval;
                if (this.tracker.getConfig().isRealtimeMode()) {
                    interval = 1000L;
                } else {
                    interval = 7200000L;
                }
                // When the last reset is less than one interval old, the duration goes directly to
                // the dispatcher. In any other case, including a timestamp in the future,
                // reportScreenOnTime adds it to the stored total. Example in non-realtime mode: a
                // reset 30 minutes ago gives 1,800,000 < 7,200,000, so sendSessionDuration runs.
                if ((System.currentTimeMillis() - lastTimeStamp) < interval
                        && (System.currentTimeMillis() - lastTimeStamp) >= 0) {
                    dispatcher.sendSessionDuration(duration);
                } else {
                    reportScreenOnTime(duration);
                }
            }
        }

        // Bits 0x100000 and 0x200000 each post one named report; if both are set, both are posted,
        // background first.
        if ((flags & 0x100000) == 0x100000) {
            ReportSender.report(AnalyticsManager.getContext(), "app_background", tracker.getConfig());
        }

        if ((flags & 0x200000) == 0x200000) {
            ReportSender.report(AnalyticsManager.getContext(), "app_foreground", tracker.getConfig());
        }
    }

    /**
     * Runs after 300 ms. Adds one to the total count under "c_s_a" and one to a count keyed by the
     * process name from "pro_s_n" (the empty string when absent), then writes both with apply.
     * When both inner-event flags are on, it tracks and logs the new counts.
     */
    private void reportProcessStart(final Bundle extras) {
        DelayedTasks.schedule(300L, new Continuation<Void, Void>() {
                    @Override
                    public Void then(Task<Void> voidTask) {
                        int allProcessCount;
                        String nameOfPross;
                        int nameOfProcessCount;
                        // 统计进程唤醒数量
                        SharedPreferences prefs = PrefsStore.prefs();
                        SharedPreferences.Editor editor = prefs.edit();

                        allProcessCount = prefs.getInt("c_s_a", 0) + 1;
                        editor.putInt("c_s_a", allProcessCount);

                        nameOfPross = extras.getString("pro_s_n", "");
                        nameOfProcessCount = prefs.getInt(nameOfPross, 0) + 1;
                        editor.putInt(nameOfPross, nameOfProcessCount);
                        editor.apply();

                        if (AnalyticsManager.getMetricFlag(AnalyticsConfig.ENABLE_UPLOAD_INNER_EVENT)
                                && AnalyticsManager.getMetricFlag(AnalyticsConfig.ENABLE_PROCESS_START_INNER_DOT)) {
                            Bundle b = new Bundle();
                            b.putInt("all_process_count_l", allProcessCount);
                            b.putInt("current_process_count_l", nameOfProcessCount);
                            b.putString("name_s", nameOfPross);
                            Analytics.getInstance()
                                    .trackWithData(67252085, b);
                            AnalyticsEventLogger.logEvent("xal_fb_67252085", b);
                        }
                        return null;
                    }
                });
    }

    /**
     * Runs after 300 ms. It proceeds when use-time tracking is on and at least one interval has
     * passed since StatsPrefs.getLong(). It also proceeds when that timestamp lies in the future,
     * and then the tracking flag is not consulted at all. The timestamp is reset before the usage
     * map is walked.
     */
    private void reportUseTime() {
        DelayedTasks.schedule(300L, new Continuation<Void, Void>() {
                    @Override
                    public Void then(Task<Void> voidTask) {
                        long lastTimestamp = StatsPrefs.getLong();
                        long interval;
                        if (tracker.getConfig().isRealtimeMode()) {
                            interval = 1000L;
                        } else {
                            interval = 7200000L;
                        }
                        if ((AnalyticsManager.getMetricFlag(AnalyticsConfig.ENABLE_TRACK_APP_USE_TIME)
                                && (System.currentTimeMillis() - lastTimestamp) >= interval)
                                || (System.currentTimeMillis() - lastTimestamp) < 0) {
                            StatsPrefs.resetTimestamp();

                            for (Map.Entry<String, Long> item : StatsPrefs.getUsageMap().entrySet()) {
                                // The "app_visible" entry goes out without a name under its own
                                // event id, as a timed event in realtime mode. Every other key is
                                // sent as name_s under a different id. Entries with a duration of
                                // zero or less are skipped.
                                if ("app_visible".equals(item.getKey())) {
                                    if (item.getValue() > 0) {
                                        Bundle b = new Bundle();
                                        b.putLong("duration_l", item.getValue());
                                        if (tracker.getConfig().isRealtimeMode()) {
                                            Analytics.getInstance().timed().begin()
                                                    .trackTimedWithData(67293045, b);
                                        } else {
                                            Analytics.getInstance()
                                                    .trackWithData(67293045, b);
                                        }
                                    }
                                } else {
                                    if (item.getValue() > 0) {
                                        Bundle b = new Bundle();
                                        b.putString("name_s", item.getKey());
                                        b.putLong("duration_l", item.getValue());
                                        Analytics.getInstance().trackWithData(67279221, b);
                                    }
                                }
                            }
                        }
                        return null;
                    }
                });
    }

    /**
     * Returns true for an empty map or when every counter reads 0, and stops at the first other
     * value. A counter pushed below zero by repeated closes counts as nonzero. The method
     * synchronizes on this, separately from lock, which the caller already holds.
     */
    private synchronized boolean allCountersZero(Map<String, AtomicInteger> map) {
        boolean allZero = true;
        if (!map.isEmpty()) {
            for (String key : map.keySet()) {
                if (map.get(key).get() != 0) {
                    allZero = false;
                    break;
                }
            }
        }
        return allZero;
    }

    /**
     * Runs after 300 ms and is gated like reportUseTime, but on the live-time flag and the
     * timestamp from StatsPrefs.getTimestamp. Here a timestamp equal to the current time also
     * passes. One event is sent with each page's time under page + "_l" plus live_time_l. Example:
     * live time 9000 with pages {home=5000} sends home_l=5000 and live_time_l=9000.
     */
    private void reportLiveTime() {
        DelayedTasks.schedule(300L, new Continuation<Void, Void>() {
                    @Override
                    public Void then(Task<Void> voidTask) {
                        long lastTimestamp = StatsPrefs.getTimestamp();
                        long interval;
                        if (tracker.getConfig().isRealtimeMode()) {
                            interval = 1000L;
                        } else {
                            interval = 7200000L;
                        }
                        if ((AnalyticsManager.getMetricFlag(AnalyticsConfig.ENABLE_TRACK_APP_LIVE_TIME)
                                && (System.currentTimeMillis() - lastTimestamp) >= interval)
                                || System.currentTimeMillis() - lastTimestamp <= 0) {
                            // The reset happens before loading, so it takes effect even when the
                            // loaded data is null, has zero live time or has no pages, and nothing
                            // is sent.
                            StatsPrefs.resetTimestampA();

                            Bundle b = new Bundle();
                            Pair<Long, HashMap<String, Long>> pair = StatsPrefs.loadStored();
                            if (pair != null) {
                                long liveTime = pair.first;
                                HashMap<String, Long> pages = pair.second;
                                if (liveTime != 0 && pages != null && pages.size() != 0) {
                                    for (Map.Entry<String, Long> entry : pages.entrySet()) {
                                        String page = entry.getKey();
                                        long time = entry.getValue();
                                        b.putLong(page + "_l", time);
                                    }
                                    b.putLong("live_time_l", liveTime);
                                    Analytics.getInstance().trackWithData(67292789, b);
                                }

                            }
                        }
                        return null;
                    }
                });
    }

    /**
     * Runs after 300 ms. When screen-on tracking is enabled, it resets timestamp B and sends the
     * stored time plus this duration; for example, 60000 stored plus 15000 sends 75000.
     */
    private void reportScreenOnTime(final long duration) {
        DelayedTasks.schedule(300L, new Continuation<Void, Void>() {
                    @Override
                    public Void then(Task<Void> voidTask) {
                        if (AnalyticsManager.getMetricFlag(AnalyticsConfig.ENABLE_TRACK_SCREEN_ON_DURATION)) {
                            StatsPrefs.resetTimestampB();
                            long screenOntime = StatsPrefs.getTime() + duration;

                            Bundle b = new Bundle();
                            b.putLong("screen_on_time_l", screenOntime);
                            Analytics.getInstance().trackWithData(67289461, b);
                            AnalyticsEventLogger.logEvent("xal_fb_67289461", b);
                        }
                        return null;
                    }
                });
    }
}
