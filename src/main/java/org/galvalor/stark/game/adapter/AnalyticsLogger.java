/*
 * Forwards SDK analytics events, by id and bundle, to EventHub's "StarkSDK" module, and drops them
 * when that module lookup returned null.
 */
package org.galvalor.stark.game.adapter;

import android.os.Bundle;

import org.zenlatec.analytics.EventHub;
import org.zenlatec.analytics.biz.event.module.ModuleTracker;

public class AnalyticsLogger {
    private static ModuleTracker logger = EventHub.getModule("StarkSDK");

    public static void logEvent(int eventId, Bundle bundle) {
        if (logger != null) {
            logger.trackWithData(eventId, bundle);
        }
    }

}
