/*
 * Supplies the batch an upload run sends: UploadExecutor.uploadEvents calls fetchBatch and uploads
 * the result when it holds events.
 */
package app.upload;

import java.util.List;

import app.database.EventStore;
import org.zenlatec.analytics.biz.core.domain.AppEvent;
import org.zenlatec.analytics.biz.core.domain.EventBatch;
import org.zenlatec.analytics.biz.core.domain.UploadRequest;

public interface BatchSource {

	EventBatch fetchBatch(UploadRequest request, EventStore eventStore, List<AppEvent> events);
}
