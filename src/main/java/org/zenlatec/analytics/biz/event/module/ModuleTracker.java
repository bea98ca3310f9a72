/*
 * Per-module event tracker. Its static factories build instances in AUTO mode with immediate off
 * and persist on, and its tracking methods feed events into EventRecorder.record with special code
 * 0.
 */
package org.zenlatec.analytics.biz.event.module;

import app.analytics.ThreadPools;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import org.zenlatec.analytics.EventHub;
import org.zenlatec.analytics.biz.AnalyticsManager;
import org.zenlatec.analytics.biz.CrossProcessApi;

public class ModuleTracker extends StateEvent {
    private static final String DEFAULT_MODULE_NAME = "default";

    private ModuleTracker(String moduleName, int trackingMode, boolean immediate, boolean persistLocal) {
        super(moduleName, trackingMode, immediate, persistLocal);
    }

    public static ModuleTracker getDefault() {
        return build(DEFAULT_MODULE_NAME, false, true);
    }

    public static ModuleTracker forModule(String moduleName) {
        return build(moduleName, false, true);
    }

    /**
     * TextUtils.isEmpty is also true for null, so a null name and an empty name both throw.
     */
    private static ModuleTracker build(String moduleName, boolean immediate, boolean persist) {
        if (TextUtils.isEmpty(moduleName)) {
            throw new IllegalArgumentException("module name can not be empty");
        }

        return new ModuleTracker(moduleName, EventHub.TrackingMode.AUTO.ordinal(), immediate, persist);
    }

    /**
     * The TimedEvent copies this tracker's current settings; later changes to either one do not
     * affect the other.
     */
    public TimedEvent timed() {
        return new TimedEvent(name, type, immediate, persist);
    }

    /**
     * Returns this for chaining. No extras are sent.
     */
    public ModuleTracker track(int eventId) {
        record(eventId, null, 0);
        return this;
    }

    public ModuleTracker trackWithData(int eventId, Bundle data) {
        record(eventId, data, 0);
        return this;
    }

    /**
     * Runs on the executor and swallows every exception. With a service it passes eventName to
     * removeKey; without one it calls loadModule with a fixed label, and eventName is not used.
     */
    public void countEvent(final String eventName) {
        ThreadPools.defaultExecutor.execute(new Runnable() {
            @Override public void run() {
                try {
                    CrossProcessApi api = AnalyticsManager.getService(AnalyticsManager.getContext());
                    if (api != null) {
                        api.removeKey(eventName);
                    } else {
                        AnalyticsManager.loadModule(AnalyticsManager.getContext(), "count_event_cross");
                    }
                } catch (RemoteException ignored) {
                } catch (Exception ignored) {
                }
            }
        });
    }

}
