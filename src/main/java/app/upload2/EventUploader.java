package app.upload2;

import android.content.Context;
import android.os.Bundle;

import app.analytics.ThreadPools;
import app.validate.EventValidator;
import org.zenlatec.analytics.biz.Analytics;
import org.zenlatec.analytics.biz.AnalyticsManager;
import org.zenlatec.analytics.biz.DelegatingConfig;
import org.zenlatec.analytics.biz.core.domain.AppEvent;
import org.zenlatec.analytics.biz.core.domain.UploadInfo;
import org.zenlatec.analytics.util.NetworkUtils;
import org.zenlatec.analytics.util.StatsPrefs;
import org.eldatra.NoopListener;
import org.eldatra.Requester;
import org.eldatra.Result;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs uploads on the default executor and is created only through create(). Each call builds its
 * own UploadTask, EventRequest and Requester.
 */
public class EventUploader {

    private AtomicBoolean uploading = new AtomicBoolean(false);
    private AtomicBoolean syncing = new AtomicBoolean(false);
    static NoopProgressListener sharedEncoder = new NoopProgressListener();

    private EventUploader() {
    }

    public static EventUploader create() {
        return new EventUploader();
    }

    /**
     * A call made while the flag is set is answered at once with -11. The flag is set here and
     * cleared only through setUploading.
     */
    public void upload(final List<AppEvent> events, final DelegatingConfig config, final UploadInfo info, final UploadCallback callback) {
        if (this.uploading.get()) {
            callback.onFinished(-11);
            Analytics.logErrorCode(6);
            return;
        }
        this.uploading.set(true);
        ThreadPools.defaultExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // info.getFlags() is passed as serverType, which selects the target url.
                UploadTask request = new UploadTask(events, null, info.getClientId(), info.getType());
                Context context = AnalyticsManager.getContext();
                EventRequest eventRequest = new EventRequest(context, config, request, info.getFlags());
                Requester client = new Requester(context, eventRequest, new UploadResponseHandler(context, request));
                client.setListener(sharedEncoder);
                Result result = client.execute2();
                boolean needDayUpdate = result.code == 0;
                // markDay runs regardless of the result whenever isFlagSet is false.
                if (!StatsPrefs.isFlagSet()) {
                    StatsPrefs.markDay();
                }
                if (!needDayUpdate) {
                    Bundle lostFields = new Bundle();
                    lostFields.putInt("result_code_l", result.code);
                    Analytics.logError(5, lostFields);
                }
                callback.onFinished(result.code);
            }
        });
    }

    /**
     * Overlapping calls are dropped without any callback. The flag is cleared only after the
     * callback returns.
     */
    public void uploadStates(final Bundle states, final DelegatingConfig config, final UploadCallback callback) {
        if (this.syncing.get()) {
            return;
        }
        this.syncing.set(true);
        ThreadPools.defaultExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Context context = AnalyticsManager.getContext();
                UploadTask request = new UploadTask(null, states, NetworkUtils.generateId(context), 0);
                EventRequest eventRequest = new EventRequest(context, config, request);
                Requester client = new Requester(context, eventRequest, new UploadResponseHandler(context, request));
                client.setListener(sharedEncoder);
                Result result = client.execute2();
                boolean needDayUpdate = result.code == 0;
                callback.onFinished(result.code);
                syncing.set(false);
            }
        });
    }

    public void uploadEvents(final List<AppEvent> events, final DelegatingConfig config, final UploadCallback callback) {
        // When checkUrls reports missing urls, the method returns without a callback.
        boolean urlsMissing = EventValidator.checkUrls(config);
        if (urlsMissing) {
            Analytics.logErrorCode(7);
            return;
        }
        ThreadPools.defaultExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Context context = AnalyticsManager.getContext();
                // Always uses server type 0 and a freshly generated client id.
                UploadTask request = new UploadTask(events, null, NetworkUtils.generateId(context), 0);
                EventRequest eventRequest = new EventRequest(context, config, request);
                Requester client = new Requester(context, eventRequest, new UploadResponseHandler(context, request));
                client.setListener(sharedEncoder);
                Result result = client.execute2();
                boolean needDayUpdate = result.code == 0;
                callback.onFinished(result.code);
            }
        });
    }

    public boolean isUploading() {
        return uploading.get();
    }

    public void setUploading(boolean uploading) {
        this.uploading.set(uploading);
    }

    static class NoopProgressListener extends NoopListener {
        NoopProgressListener() {
        }

        @Override
        public void onProgress(String fileName, long contentLength) {
        }
    }

    public interface UploadCallback {

        void onFinished(int errorCode);
    }
}
