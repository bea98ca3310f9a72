package org.galvalor.stark.game.stats;

import android.os.Bundle;

import org.galvalor.stark.game.adapter.AnalyticsLogger;

/**
 * 游戏广告打点: 参数装进 Bundle, 经 AnalyticsLogger 上报 (StarkSDK 模块)
 */
public class EventTracker {
    // 广告操作事件, 与 SylaTecSDK 的广告事件同一个 ID
    private static final int EVENT_AD_OPERATION = 84038773;

    public static void track(String source, String type, String action) {
        track(source, type, action, null);
    }

    public static void track(String source, String type, String action, String result) {
        Bundle bundle = new Bundle();
        bundle.putString("trigger_s", source);
        bundle.putString("ad_type_s", type);
        bundle.putString("status_s", action);
        if (result != null) {
            bundle.putString("result_s", result);
        }
        AnalyticsLogger.logEvent(EVENT_AD_OPERATION, bundle);
    }

    public static void trackCount(String type, String result, int count) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_type_s", type);
        bundle.putString("status_s", "ad_reload");
        bundle.putString("result_s", result);
        bundle.putInt("count_l", count);
        AnalyticsLogger.logEvent(EVENT_AD_OPERATION, bundle);
    }

    public static void logAdEvent(String source, String type, String action) {
        track(source, type, action);
    }

    public static void logAdResult(String source, String type, String action, String result) {
        track(source, type, action, result);
    }

    public static void reportLoadResult(String type, String result, int count) {
        trackCount(type, result, count);
    }

    public static void logManagerEvent(String action, String mode, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("trigger_s", "game_manager");
        bundle.putString("ad_type_s", type);
        bundle.putString("status_s", action);
        bundle.putString("mode_s", mode);
        AnalyticsLogger.logEvent(EVENT_AD_OPERATION, bundle);
    }

    public static void onGameActivityCreated() {
        track("game_manager", "", "game_activity_created");
    }
}
