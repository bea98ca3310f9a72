/*
 * A strategy that is enabled but has retry turned off. It loads events with
 * loadUnuploadedEvents(true) and returns 0 from decideUpload whatever its arguments.
 */
package app.upload.policy;

import java.util.List;

import app.database.EventStore;
import app.upload.UploadPolicy;
import org.zenlatec.analytics.biz.core.domain.AppEvent;

public class BlockUploadPolicy implements UploadPolicy {

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public long getRetryInterval(int uploadingFailureCount) {
        long retryThreshold = 10;
        long fastRetryInterval = 500;
        long normalRetryInterval = 2000;
        // A count above 10 gives 500, and any count up to 10 gives 2000; for example, 11 gives 500
        // and 10 gives 2000.
        return uploadingFailureCount > retryThreshold ? fastRetryInterval : normalRetryInterval;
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
        // The arguments are ignored; the result is a fixed 0.
        return 0;
    }
}
