/*
 * A periodic trigger. It first calls dispatcher.uploadEvents(null) every time. Then, if no upload
 * is running and checkUrls accepts the config, it uploads pending batches only once enough time
 * has passed since the timestamp saved under l_e_u_t.
 */
package app.upload.trigger;

import android.os.Bundle;

import java.util.List;

import app.analytics.EventDispatcher;
import app.database.EventStore;
import app.upload.BatchSource;
import app.upload.UploadExecutor;
import app.validate.EventValidator;
import org.zenlatec.analytics.biz.Analytics;
import org.zenlatec.analytics.biz.core.domain.AppEvent;
import org.zenlatec.analytics.biz.core.domain.EventBatch;
import org.zenlatec.analytics.biz.core.domain.UploadRequest;
import org.zenlatec.analytics.util.PrefsStore;

/**
 * 定时触发
 */
public class IntervalUploadTrigger extends UploadExecutor implements BatchSource {

    public void onTrigger(Bundle bundle, EventDispatcher dispatcher) {
        // Runs before the busy check, so it happens even when an upload is in progress.
        dispatcher.uploadEvents(null);
        if (dispatcher.getEventSender().isUploading()) {
            return;
        }
        if (EventValidator.checkUrls(dispatcher.getSession().getConfig())) {
            Analytics.logErrorCode(7);
            return;
        }
        long currentTime = System.currentTimeMillis();
        if (isIntervalElapsed(PrefsStore.getLong("l_e_u_t", 0L), currentTime)) {
            // The timestamp is saved before uploadEvents runs, so a run that returns early for
            // lack of network still restarts the wait.
            PrefsStore.putLong("l_e_u_t", currentTime);
            int uploadingFailureCount = PrefsStore.getInt("u_e_f_c", 0);
            uploadEvents(null, this, null, dispatcher, uploadingFailureCount);
        }
    }

    @Override
    public EventBatch fetchBatch(UploadRequest request, EventStore eventStore, List<AppEvent> events) {
        // Builds the batch from pending events alone, ignoring request and events.
        return eventStore.loadPendingBatches(true);
    }


    private boolean isIntervalElapsed(long lastUploadTimeSpan, long curTimeSpan) {
        // The failure count is read again here, separately from the one onTrigger passes to
        // uploadEvents.
        int uploadFailCount = PrefsStore.getInt("u_e_f_c", 0);
        long interval = curTimeSpan - lastUploadTimeSpan;
        // The wait is 900000 ms (15 minutes) with no failures and 300000 ms (5 minutes) otherwise,
        // and a negative difference counts as elapsed. When nothing is saved yet, the stored time
        // defaults to 0, so the difference is the current time and the first run uploads.
        if (uploadFailCount == 0) {
            return interval < 0 || interval > 900000L;
        } else {
            return interval < 0 || interval > 300000L;
        }
    }
}
