/*
 * Turns an event id and an optional bundle into a call on the cross-process service, tagged with
 * this recorder's name, tracking mode, and immediate and persist flags. Both paths copy the bundle
 * and take the timestamp on the caller's thread, then validate and send on
 * ThreadPools.defaultExecutor. record chooses between the normal service call and the deferred one
 * that recordRealtime makes.
 */
package org.zenlatec.analytics.biz.event;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import app.analytics.ThreadPools;
import app.keys.AppKeys;
import app.validate.EventValidator;

import org.zenlatec.analytics.AnalyticsModule;
import org.zenlatec.analytics.EventHub;
import org.zenlatec.analytics.biz.Analytics;
import org.zenlatec.analytics.biz.AnalyticsManager;
import org.zenlatec.analytics.biz.CrossProcessApi;

@SuppressLint("LongLogTag")
public class EventRecorder {

    // 模块名称
    protected String name = "default";
    // 追踪模式
    protected int type = EventHub.TrackingMode.AUTO.ordinal();
    /**
     * immediate and persist are not read here; they are passed on with every service call.
     */
    protected boolean immediate = false;
    protected boolean persist = true;

    public EventRecorder(String name, int moduleType, boolean isImmediate, boolean isPersist) {
        this.name = name;
        this.type = moduleType;
        immediate = isImmediate;
        persist = isPersist;
    }

    // 实时模式下非 AppKeys.immediateEvents 中的事件转给 recordRealtime，否则在线程池中校验后交给远程服务
    protected final void record(final int eventId, Bundle bundle, final int specialCode) {
        // Events are dropped silently before init has stored a context, or when no module class is
        // set.
        Context context = AnalyticsManager.getContext();
        if (context == null) {
            return;
        }

        if (AnalyticsManager.hasNoModule()) {
            return;
        }
        // A fresh module is built for every event only to ask isRealtimeMode.
        AnalyticsModule module = AnalyticsManager.newModule();
        if (module.isRealtimeMode() && !AppKeys.immediateEvents.contains(eventId)) {
            recordRealtime(eventId, bundle, specialCode);
        } else {
            // The shallow copy and the timestamp are taken now. Later changes to the caller's
            // bundle therefore do not reach the event, and curTime is the time of the call, not
            // the time the task runs.
            final Bundle copy = null != bundle ? (Bundle) bundle.clone() : null;
            final long curTime = System.currentTimeMillis();
            ThreadPools.defaultExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // name, type, immediate and persist are read from this object when the task
                    // runs, so a change made before then still applies.
                    boolean by = EventValidator.validateEvent(eventId, copy, name);
                    if (by) {
                        Bundle newBundle = copy;
                        try {
                            CrossProcessApi service = AnalyticsManager.getService(AnalyticsManager.getContext());
                            if (service != null) {
                                service.recordEventEx(name, eventId, newBundle, specialCode, type, curTime, immediate, persist);
                            }
                        } catch (RemoteException e) {
                            // A failed remote call is logged as code 3; the deferred path uses 4,
                            // so the two can be told apart.
                            Analytics.logErrorCode(3);
                        }
                    }
                }
            });
        }
    }

    /**
     * Always takes the deferred service call without checking realtime mode; TimedEvent calls it
     * directly once begin has run.
     */
    protected final void recordRealtime(final int eventId, Bundle mBundle, final int specialCode) {
        Context ctx = AnalyticsManager.getContext();
        if (ctx == null) {
            return;
        }

        if (AnalyticsManager.hasNoModule()) {
            return;
        }
        final Bundle copy = null != mBundle ? (Bundle) mBundle.clone() : null;
        final long curTime = System.currentTimeMillis();

        ThreadPools.defaultExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean by = EventValidator.validateEvent(eventId, copy, name);
                if (by) {
                    Bundle newBundle = copy;
                    try {
                        CrossProcessApi service = AnalyticsManager.getService(AnalyticsManager.getContext());
                        if (service != null) {
                            service.recordEventDeferred(name, eventId, newBundle, specialCode, type, curTime, immediate, persist);
                        }
                    } catch (RemoteException e) {
                        Analytics.logErrorCode(4);
                    }
                }
            }
        });
    }
}
