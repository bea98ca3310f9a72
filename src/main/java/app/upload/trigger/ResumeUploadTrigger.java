/*
 * An upload trigger in which the UploadRequest from the bundle decides. It loads events through
 * the request, then calls decideUpload with the time since the session start and the failure
 * count. A decision of 1 uploads a new batch, 2 sends the latest stored batch, and any other value
 * does nothing.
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

public class ResumeUploadTrigger extends UploadExecutor implements BatchSource {


    public void onTrigger(Bundle bundle, EventDispatcher dispatcher) {
        // The request is read before the busy and checkUrls checks; when it is missing, the
        // trigger does nothing after passing them.
        UploadRequest request = bundle.getParcelable("b_k_e_d");
        if (dispatcher.getEventSender().isUploading()) {
            return;
        }
        if (EventValidator.checkUrls(dispatcher.getSession().getConfig())) {
            Analytics.logErrorCode(7);
            return;
        }

        if (request != null) {
            // This is negative when the session start lies after the current time; decideUpload
            // receives it unchanged.
            long intervalWithLastEvent = System.currentTimeMillis() - dispatcher.getSessionStartTime();
            List<AppEvent> events;
            events = request.loadEvents(dispatcher.getEventStore(), request.getAppId());
            // Read through PrefsStore.prefs() here, while the other triggers call
            // PrefsStore.getInt with the same key and default.
            int uploadingFailureCount = PrefsStore.prefs().getInt("u_e_f_c", 0);
            int decision = request.decideUpload(events, intervalWithLastEvent, uploadingFailureCount, dispatcher.getEventStore());
            if (decision == 1) {
                // The loaded events are passed on, but fetchBatch below rebuilds the batch from
                // the app id and does not use them.
                uploadEvents(request, this, events, dispatcher, uploadingFailureCount);
            } else if (decision == 2) {
                startUpload(dispatcher, uploadingFailureCount);
            }
        }
    }

    @Override
    public EventBatch fetchBatch(UploadRequest request, EventStore eventStore, List<AppEvent> events) {
        // Reads the request's app id, so request must be non-null; onTrigger only reaches here
        // after its null check.
        return eventStore.loadEventBatches(request.getAppId(), true);
    }
}
