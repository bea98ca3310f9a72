/*
 * Sends one batch of tracking URLs on whatever executor TrackingReporter.submitUrls chose,
 * repeating the per-URL logic of sendUrlsSync. Each non-empty URL gets the optional reportdelay
 * parameter and is requested synchronously. A success clears its pending entry in memory and in
 * the DAO and notifies the listener. Any failure goes through TrackingReporter.dispatchFailure,
 * keyed by the unmodified URL.
 */
package org.galvalor.stark.core.tracking;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import org.eldatra.Requester;
import org.eldatra.Result;
import org.galvalor.stark.core.h.tracking.TrackingDao;

@SuppressWarnings("WeakerAccess")
final class TrackingTask implements Runnable {
    final Context context;
    /**
     * A raw list; each element is cast to String when read, so a non-String element would throw at
     * that cast.
     */
    final ArrayList urls;
    final long delay;
    final TrackingReporter.TrackingListener listener;
    final String type;


    @Override
    public final void run() {
        TrackingManager sTrackingManager = TrackingManager.Companion.obtain(context);
        // One start time is shared by every URL in the batch and given to failure handling.
        long currentTimeMillis = System.currentTimeMillis();
        if (TrackingReporter.isDebug(TrackingReporter.INSTANCE)) {
            Log.d(TrackingReporter.getTag(TrackingReporter.INSTANCE), " start : urls");
        }
        ArrayList urls = this.urls;
        int urlsSize = urls.size();
        for (int i = 0; i < urlsSize; ++i) {
            String urlTracking = (String) urls.get(i);
            if (!TextUtils.isEmpty(urlTracking)) {
                // Example: delay 300 turns "u?x=1" into "u?x=1&reportdelay=300". A delay of 0 or
                // less leaves the URL unchanged.
                String urlTracking2 = delay > 0 ? urlTracking + "&reportdelay=" + delay : urlTracking;
                if (TrackingReporter.isDebug(TrackingReporter.INSTANCE)) {
                    Log.d(TrackingReporter.getTag(TrackingReporter.INSTANCE), "组拼后的:URL:  " + urlTracking2);
                }
                Result<Boolean> requestResult = new Requester<>
                        (context.getApplicationContext(), new TrackingReporter.TrackingHttpRequest(urlTracking2),
                                new TrackingReporter.SuccessResponseParser()).execute2();
                // Treated as a failure unless the code equals 200 and the parser also reported
                // true.
                if (requestResult.httpCode != TrackingReporter.getHttpOk(TrackingReporter.INSTANCE) || !requestResult.data) {
                    TrackingReporter.dispatchFailure(TrackingReporter.INSTANCE, context, sTrackingManager, urlTracking, listener,
                            type, currentTimeMillis, requestResult);
                } else {
                    // Removing the record from both stores keeps an earlier failure of this URL
                    // from being retried after it has now succeeded.
                    sTrackingManager.getPendingRecords().remove(urlTracking);
                    TrackingDao dao = TrackingDao.Companion.getInstance(context);
                    dao.deleteTrackRecord(urlTracking);

                    if (listener != null) {
                        listener.onSuccess(urlTracking);
                    }

                    if (TrackingReporter.isDebug(TrackingReporter.INSTANCE)) {
                        Log.d(TrackingReporter.getTag(TrackingReporter.INSTANCE), " httpCode  : OK_R : " + urlTracking + " : Type " + type);
                    }
                }
            }
        }
    }

    TrackingTask(Context context, ArrayList urls, long delay, TrackingReporter.TrackingListener listener, String type) {
        this.context = context;
        this.urls = urls;
        this.delay = delay;
        this.listener = listener;
        this.type = type;
    }


}
