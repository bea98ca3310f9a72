package org.galvalor.stark.game.stats;

import android.os.Bundle;

import org.zenlatec.analytics.EventHub;
import org.zenlatec.analytics.biz.event.module.ModuleTracker;

/**
 * 把 org.d.report.EventReporter 的事件转给统计 SDK (StarkSDK 模块)
 */
public class EventBundleLogger {
    private static ModuleTracker logger = EventHub.getModule("StarkSDK");

    public static void logEvent(int eventId, Bundle bundle) {
        if (logger != null) {
            logger.trackWithData(eventId, bundle);
        }
    }

    public static void logEventThenFlush(int eventId, Bundle bundle) {
        if (logger != null) {
            logger.trackWithData(eventId, bundle);
        }
    }

    public static void logStateBoolean(String item, boolean isOn, boolean isCharging) {
        if (logger != null) {
            logger.trackFlag(item, isOn, isCharging);
        }
    }

    public static void logStateString(String name, String fromState, String toState) {
        if (logger != null) {
            logger.trackState(name, fromState, toState);
        }
    }
}
