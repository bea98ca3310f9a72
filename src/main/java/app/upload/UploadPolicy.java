/*
 * Declares what an upload strategy supplies: an on/off state, a retry switch, a retry interval
 * chosen by failure count, an event query and an int decision.
 */
package app.upload;

import java.util.List;

import app.database.EventStore;
import org.zenlatec.analytics.biz.core.domain.AppEvent;

public interface UploadPolicy {

	long getRetryInterval(int uploadingFailureCount);

	boolean isRetryEnabled();

	boolean isEnabled();

	List<AppEvent> loadEvents(EventStore eventStore, String appId);

	int decideUpload(List<AppEvent> events, long intervalWithLastEvent, int uploadFailureCount, EventStore eventStore);
}
