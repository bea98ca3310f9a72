/*
 * A strategy that reports itself disabled and has retry off, yet decides 1 for any input. It loads
 * events with loadUnuploadedEvents(true).
 */
package app.upload.policy;

import java.util.List;

import app.database.EventStore;
import app.upload.UploadRule;
import org.zenlatec.analytics.biz.core.domain.AppEvent;

public class ManualUploadPolicy implements UploadRule {

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public long getRetryInterval(int uploadingFailureCount) {
        // The interval is a fixed 500 whatever the failure count.
        return 500;
    }

    @Override
    public boolean isRetryEnabled() {
        return false;
    }

    @Override
    public List<AppEvent> loadEvents(EventStore eventStore, String appId) {
        return eventStore.loadUnuploadedEvents(true);
    }

    @Override
    public int decideUpload(List<AppEvent> events, long intervalWithLastEvent, int uploadFailureCount, EventStore eventStore) {
        // Events, interval, count and store are all ignored; the result is always 1.
        return 1;
    }
}
