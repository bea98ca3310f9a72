/*
 * Reports tracking URLs over HTTP and keeps failed ones for retry. A URL list is either submitted
 * to an executor chosen by type, where a TrackingTask sends it, or sent on the calling thread by
 * sendUrlsSync, which repeats the same per-URL steps. A URL counts as sent only when the HTTP code
 * is 200 and the parsed result is true; it is then removed from the TrackingManager pending map
 * and the TrackingDao store, and the listener is told. On any other result handleFailure looks up
 * or creates a TrackingEntry, persists it and schedules a retry, or drops it once three attempts
 * have been counted. The static bridge methods let TrackingTask reach this class's private
 * constants and failure handling.
 */
package org.galvalor.stark.core.tracking;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.Response;

import org.eldatra.QueryRequest;
import org.eldatra.Requester;
import org.eldatra.Result;
import org.f.response.BaseResponseHandler;
import org.galvalor.stark.core.h.tracking.TrackingDao;

/**
 * 统计请求工具类
 */
@SuppressWarnings("WeakerAccess")
public final class TrackingReporter {
    /**
     * Every Log.d call below sits behind this constant, so while it is false none of them runs.
     */
    private static final boolean DEBUG = false;
    private static final String NO_FILL_TYPE = "TRACKING_NO_FILL_TYPE";
    /**
     * TAG, HTTP_OK and both type strings are non-final statics, but nothing shown here reassigns
     * them.
     */
    private static String TAG = "TrackingRequest";

    public final String getClickType() {
        return CLICK_TYPE;
    }

    public final String getImpressionType() {
        return IMPRESSION_TYPE;
    }

    private static int HTTP_OK = 200;
    /**
     * submitUrls compares the type argument against the click and impression strings with
     * TextUtils.equals to pick an executor. Any other string, including null, falls through to
     * MainExecutor.
     */
    private static String CLICK_TYPE = "TRACKING_CLICK_TYPE";
    private static String IMPRESSION_TYPE = "TRACKING_IMPRESSION_TYPE";
    public static final TrackingReporter INSTANCE = new TrackingReporter();

    private TrackingReporter() {
    }

    /**
     * A static bridge that lets TrackingTask in the same package call the private handleFailure on
     * the given reporter.
     */
    public static final void dispatchFailure(TrackingReporter trackingReporter, Context context, TrackingManager trackingManager,
                                             String str, TrackingListener trackingListener, String str2, long j,
                                             Result<Boolean> result) {
        trackingReporter.handleFailure(context, trackingManager, str, trackingListener, str2, j, result);
    }

    /**
     * Ignores its argument and returns the static flag, like the other two accessors below.
     */
    public static final boolean isDebug(TrackingReporter trackingReporter) {
        return DEBUG;
    }

    public static final String getTag(TrackingReporter trackingReporter) {
        return TAG;
    }

    public static final int getHttpOk(TrackingReporter trackingReporter) {
        return HTTP_OK;
    }

    /**
     * A null URL is ignored. Otherwise the URL is wrapped in a one-item list, so the delay is
     * applied exactly as in a batch.
     */
    public final void trackUrl(String url, Context context, TrackingListener listener, String type, long delay) {
        if (url == null) {
            return;
        }
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(url);
        submitUrls(arrayList, context, listener, type, delay);
    }

    public final void trackUrls(ArrayList<String> urls, Context context, TrackingListener listener, String type) {
        // Passes a delay of 0, so no reportdelay parameter is appended.
        submitUrls(urls, context, listener, type, 0L);
    }

    public final void submitUrls(ArrayList<String> arrayList, Context context, TrackingListener trackingListener, String str, long j) {
        // Returns without doing anything for a null list, a null context or an empty list. The
        // work itself runs later on the chosen executor.
        if (arrayList == null || context == null || arrayList.isEmpty()) {
            return;
        }
        ExecutorHolder executorHolder;
        if (TextUtils.equals(str, CLICK_TYPE)) {
            executorHolder = (ExecutorHolder) NetworkExecutor.instance;
        } else if (TextUtils.equals(str, IMPRESSION_TYPE)) {
            executorHolder = (ExecutorHolder) DiskExecutor.instance;
        } else {
            executorHolder = (ExecutorHolder) MainExecutor.instance;
        }
        if (DEBUG) {
            Log.d(TAG, ": makeTrackingHttpRequest : Type " + str);
        }
        // The task keeps the caller's list object, so changes the caller makes to the list before
        // the task runs are seen by it.
        executorHolder.getExecutor().submit(new TrackingTask(context, arrayList, j, trackingListener, str));
    }

    public final void sendUrlsSync(ArrayList<String> arrayList, Context context, TrackingListener trackingListener, String str, long j) {
        // An empty list is allowed here and simply leaves the loop with nothing to do. Each
        // execute2 call blocks until its request returns.
        if (arrayList == null || context == null) {
            return;
        }
        if (DEBUG) {
            Log.d(TAG, " init 开始请求");
        }
        TrackingManager trackingManager = TrackingManager.Companion.obtain(context);
        // One timestamp is taken for the whole batch and becomes the start time of any new failure
        // entry.
        long currentTimeMillis = System.currentTimeMillis();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            String url = (String) arrayList.get(i);
            if (!TextUtils.isEmpty(url)) {
                String requestUrl;
                // Example: url "u?a=1" with j = 500 is requested as "u?a=1&reportdelay=500".
                // Records stay keyed by the original url, not the requested one.
                if (j > 0) {
                    requestUrl = url + "&reportdelay=" + j;
                } else {
                    requestUrl = url;
                }
                if (DEBUG) {
                    Log.d(TAG, "组拼后的:URL:  " + requestUrl);
                }
                Result<Boolean> requestResult = new Requester<>(context.getApplicationContext(), new TrackingHttpRequest(requestUrl),
                        new SuccessResponseParser()).execute2();
                // A non-200 code fails here directly; a 200 whose parsed data is false also fails.
                if (requestResult.httpCode != HTTP_OK || !requestResult.data) {
                    handleFailure(context, trackingManager, url, trackingListener, str, currentTimeMillis, requestResult);
                } else {
                    // Clearing both the memory map and the DB record stops any further retries for
                    // this URL.
                    trackingManager.getPendingRecords().remove(url);
                    TrackingDao dao = TrackingDao.Companion.getInstance(context);
                    dao.deleteTrackRecord(url);
                    if (trackingListener != null) {
                        trackingListener.onSuccess(url);
                    }
                    if (DEBUG) {
                        Log.d(TAG, " init httpCode : OK_R : " + url);
                    }
                }
            }
        }
    }

    /**
     * Looks in memory first, then the DB. Only an entry found in the DB has its retry count raised
     * by one here.
     */
    private final void handleFailure(Context context, TrackingManager sTrackingManager, String str, TrackingListener listener, String str2, long startTime, Result<Boolean> result) {
        if (DEBUG) {
            Log.d(TAG, " failHandle : " + str + " : httpCode : " + result.httpCode + "  : Type " + str2);
        }
        TrackingDao dao = TrackingDao.Companion.getInstance(context);
        TrackingEntry trackingEntry = sTrackingManager.getPendingRecords().get(str);
        if (DEBUG) {
            Log.d(TAG, " failHandle : " + (trackingEntry != null ? trackingEntry : "内存缓存没有") + " : Type " + str2 + ' ');
        }
        if (trackingEntry == null) {
            trackingEntry = dao.getTrackRecord(str);
            if (trackingEntry != null) {
                trackingEntry.setRetryCount(trackingEntry.getRetryCount() + 1);
            }
        }
        if (DEBUG) {
            Log.d(TAG, "failHandle : " + (trackingEntry != null ? trackingEntry : "数据库缓存没有") + "  : Type " + str2);
        }
        if (trackingEntry == null) {
            // First failure: the entry is stored in both memory and the DB before the retry is
            // scheduled.
            TrackingEntry trackingEntry2 = new TrackingEntry(str, str2, startTime);
            sTrackingManager.getPendingRecords().put(str, trackingEntry2);
            dao.updateTrackRecord(trackingEntry2);
            trackingEntry2.scheduleRetry();
        } else {
            if (DEBUG) {
                Log.d(TAG, "failHandle 当前上报尝试的次数: " + trackingEntry.getRetryCount() + " : Type " + str2);
            }
            // Example: a DB entry stored with count 2 becomes 3 and is discarded instead of
            // retried.
            if (trackingEntry.getRetryCount() >= 3) {
                sTrackingManager.getPendingRecords().remove(str);
                dao.deleteTrackRecord(str);
                if (DEBUG) {
                    Log.d(TAG, "failHandle " + str + " : 当前上报尝试的次数超过3次删除上报 : " + trackingEntry.getRetryCount() + " : Type " + str2);
                }
            } else {
                if (DEBUG) {
                    Log.d(TAG, "failHandle " + str + " : 当前上报尝试的次数未未超过3次继续上报 : " + trackingEntry.getRetryCount() + " : Type " + str2);
                }
                dao.updateTrackRecord(trackingEntry);
                trackingEntry.scheduleRetry();
            }
        }
        if (listener != null) {
            // Runs after every failure, including a dropped entry, and always passes an empty
            // string.
            listener.onFailure("");
        }
    }

    public interface TrackingListener {
        void onSuccess(String url);
        void onFailure(String url);
    }

    static final class SuccessResponseParser extends BaseResponseHandler<Boolean> {
        @Override
        public Result<Boolean> parseResponse(Response response) {
            // Maps the response to true only for HTTP 200.
            return new Result<>(response.code() == 200);
        }
    }

    static final class TrackingHttpRequest extends QueryRequest {
        private String url;

        public TrackingHttpRequest(String urlTracking) {
            this.url = urlTracking;
        }

        @Override
        public String getUrl() {
            return this.url;
        }

        @Override
        public String getName() {
            return "AD_Tracking";
        }

        @Override
        protected Map<String, String> getQueryParams() {
            // Returns no extra query parameters; the URL already carries its whole query.
            return null;
        }
    }
}
