/*
 * Holds one pending tracking URL with its type, timestamp and retry count. Equality and hashing go
 * by URL alone, matching TrackingManager's pending map, which is keyed by URL. scheduleRetry
 * raises the count. Up to three times, it reposts the report on TrackingManager's thread after a
 * growing delay. After that, it drops the record from memory and from TrackingDao.
 */
package org.galvalor.stark.core.tracking;

import android.content.Context;

import org.galvalor.stark.core.StarkCore;
import org.galvalor.stark.core.h.tracking.TrackingDao;

public final class TrackingEntry {
    private String url;
    private String type;
    private long timestamp;
    private int retryCount;

    public TrackingEntry(String url, String type, long timestamp) {
        this.url = url;
        this.type = type;
        this.timestamp = timestamp;
    }

    public final String getUrl() {
        return url;
    }

    public final String getType() {
        return type;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final int getRetryCount() {
        return retryCount;
    }

    public final void setRetryCount(int r) {
        retryCount = r;
    }

    @Override
    public int hashCode() {
        // Hashing goes by URL only, so two entries with the same URL but a different type or
        // timestamp share a hash and compare equal.
        return url.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        try {
            if (other instanceof TrackingEntry) {
                // A null url on the other entry compares as "". If this entry's url is null, the
                // exception is caught and super's identity check decides.
                return this.url.equals(((TrackingEntry) other).url == null ? "" : ((TrackingEntry) other).url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.equals(other);
    }

    public final void scheduleRetry() {
        this.retryCount = this.retryCount + 1;
        long delay = 10000L;
        // The delay depends on the new count: 1 gives 10 s, 2 gives 60 s and 3 gives 300 s. Higher
        // counts keep 10 s but never post, because of the check below.
        switch (this.retryCount) {
            case 1:
                delay = 10000L;
                break;
            case 2:
                delay = 60000L;
                break;
            case 3:
                delay = 300000L;
                break;
        }
        final long retryDelay = delay;
        // Without a context nothing is scheduled or removed, yet the count has already been
        // raised.
        final Context context = StarkCore.getContext();
        if (context != null) {
            // On the fourth call the count reaches 4, so the URL is removed from the pending map
            // and from TrackingDao instead of being retried.
            if (this.retryCount > 3) {
                TrackingManager.Companion.getInstance(context).getPendingRecords().remove(this.url);
                TrackingDao.Companion.getInstance(context).deleteTrackRecord(this.url);
            } else {
                TrackingManager.Companion.getInstance(context).postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        // Runs on TrackingManager's handler thread after retryDelay milliseconds,
                        // not on the caller's thread.
                        TrackingReporter.INSTANCE.trackUrl(TrackingEntry.this.getUrl(), context, null, TrackingEntry.this.getType(), retryDelay);
                    }
                }, retryDelay);
            }
        }
    }

}
