/*
 * Event recorder that can attach a measured duration. markStep stamps a tag, setDurationFromKey
 * reads the elapsed value for that tag, and each later trackTimed call adds it as duration_l.
 * begin switches later tracking to the deferred recordRealtime path.
 */
package org.zenlatec.analytics.biz.event.module;

import android.os.Bundle;

import org.zenlatec.analytics.EventHub;
import org.zenlatec.analytics.util.RateLimiter;

public final class TimedEvent extends StateEvent {
    private boolean started = false;
    /**
     * Passed as the special code; nothing in this class changes it from 0.
     */
    private int flags = 0;
    /**
     * -1 means no duration yet. Any value of 0 or more is added to every later event until it is
     * replaced.
     */
    private long durationMs = -1L;

    public TimedEvent(String name, int type, boolean immediate, boolean persist) {
        super(name, type, immediate, persist);
    }

    public TimedEvent explicitOnly() {
        // Only AUTO is switched; any other mode stays as it is.
        if (type == EventHub.TrackingMode.AUTO.ordinal()) {
            type = EventHub.TrackingMode.EXPLICIT_ONLY.ordinal();
        }
        return this;
    }

    public TimedEvent begin() {
        if (!started) {
            started = true;
        }
        return this;
    }

    public TimedEvent markStep(String tag) {
        // 记录标签对应的时间点
        RateLimiter.recordTimestamp(tag);
        return this;
    }

    /**
     * 取标签记录以来经过的时间作为时长，结果小于 0 时不更新
     * @param {string} key 标签
     */
    public TimedEvent setDurationFromKey(String key) {
        long res = RateLimiter.getElapsedSince(key);
        // A negative result keeps the previous duration, for example -1 if none was set.
        if (res >= 0) {
            durationMs = res;
        }
        return this;
    }

    private Bundle buildBundleWithDuration(Bundle extras) {
        // A bundle passed in by the caller is changed in place. For example, after getElapsedSince
        // returns 350, duration_l is 350.
        Bundle payload = extras != null ? extras : new Bundle();
        if (durationMs >= 0) {
            payload.putLong("duration_l", durationMs);
        }
        return payload;
    }

    public TimedEvent trackTimed(int eventId) {
        return trackTimedWithData(eventId, null);
    }

    public TimedEvent trackTimedWithData(int eventId, Bundle data) {
        Bundle extras = buildBundleWithDuration(data);
        // Before begin, the module's realtime setting decides the path inside record; after begin,
        // the deferred path is always used.
        if (!started) {
            record(eventId, extras, flags);
        } else {
            recordRealtime(eventId, extras, flags);
        }
        return this;
    }

}
