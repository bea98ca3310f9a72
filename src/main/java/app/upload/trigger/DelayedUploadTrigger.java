/*
 * Handles a delayed upload signal. If handler message 2 is pending, it is removed and
 * dispatcher.uploadEvents(null) runs at once. Then, unless an upload is running or checkUrls flags
 * the config, the UploadRequest in the bundle drives a new batch upload for its app id.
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

public class DelayedUploadTrigger extends UploadExecutor implements BatchSource {

    public void onTrigger(Bundle bundle, EventDispatcher dispatcher) {
        // Removing the message before the direct call means the queued message 2 is not delivered
        // as well.
        if (dispatcher.getHandler().hasMessages(2)) {
            dispatcher.getHandler().removeMessages(2);
            dispatcher.uploadEvents(null);
        }


        if (dispatcher.getEventSender().isUploading()) {
            return;
        }
        // A true result from checkUrls logs error code 7 and ends the trigger.
        if (EventValidator.checkUrls(dispatcher.getSession().getConfig())) {
            Analytics.logErrorCode(7);
            return;
        }

        UploadRequest request = bundle.getParcelable("b_k_e_d");
        // A bundle with no request under b_k_e_d ends the trigger without any log.
        if (request != null) {
            int uploadingFailureCount = PrefsStore.getInt("u_e_f_c", 0);
            uploadEvents(request, this, null, dispatcher, uploadingFailureCount);
        }
    }

    @Override
    public EventBatch fetchBatch(UploadRequest request, EventStore eventStore, List<AppEvent> events) {
        // Reads the request's app id, so request must be non-null here; onTrigger only calls it
        // after the null check. The events argument is ignored.
        return eventStore.loadEventBatches(request.getAppId(), true);
    }
}
