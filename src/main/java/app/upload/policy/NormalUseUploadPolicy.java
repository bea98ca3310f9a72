/*
 * Decides on each call whether to upload. It returns 1 when an event requires it, when there are
 * too many events, or when too much time has passed. It returns 2 when a batch is already stored
 * and 0 otherwise. The time limit depends on whether any failures are recorded.
 */
package app.upload.policy;

import java.util.List;

import app.database.EventStore;
import app.upload.UploadPolicy;
import org.zenlatec.analytics.AnalyticsConfig;
import org.zenlatec.analytics.biz.core.domain.AppEvent;

public class NormalUseUploadPolicy implements UploadPolicy {
    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public long getRetryInterval(int uploadingFailureCount) {
        long retryThreshold = 10;
        long fastRetryInterval = 500;
        long normalRetryInterval = 2000;
        return uploadingFailureCount > retryThreshold ? fastRetryInterval : normalRetryInterval;
    }

    @Override
    public boolean isRetryEnabled() {
        return true;
    }

    @Override
    public List<AppEvent> loadEvents(EventStore eventStore, String appId) {
        return eventStore.loadUnuploadedEvents(true);
    }

    @Override
    public int decideUpload(List<AppEvent> events, long intervalWithLastEvent, int uploadFailureCount, EventStore eventStore) {
        // Any event whose strategy id is the string "4" forces 1, whatever the count or time.
        if (hasManualStrategy(events)) {
            return 1;
        }
        // Strictly more events than MAX_RECORD_COUNT_FOR_UPLOADING_AT_NORMAL_USE forces 1; an
        // equal count falls through to the time checks.
        if (events.size() > AnalyticsConfig.MAX_RECORD_COUNT_FOR_UPLOADING_AT_NORMAL_USE.getValue()) {
            return 1;
        } else {
            // A zero count uses the success limit, and any other count uses the failure limit. In
            // both branches a negative interval also gives 1.
            if (uploadFailureCount == 0) {
                if (intervalWithLastEvent > AnalyticsConfig.MAX_INTERVAL_MILLISECOND_FOR_UPLOADING_SUCCESS_AT_NORMAL_USE.getValue() || intervalWithLastEvent < 0) {
                    return 1;
                } else {
                    // Within the limit, the store is queried: 2 when a batch is stored, 0 when
                    // none is.
                    if (eventStore.loadLatestBatch() != null) {
                        return 2;
                    } else {
                        return 0;
                    }
                }
            } else {
                if (intervalWithLastEvent > AnalyticsConfig.MAX_INTERVAL_MILLISECOND_FOR_UPLOADING_FAILURE_AT_NORMAL_USE.getValue() || intervalWithLastEvent < 0) {
                    return 1;
                } else {
                    if (eventStore.loadLatestBatch() != null) {
                        return 2;
                    } else {
                        return 0;
                    }
                }
            }
        }
    }

    private boolean hasManualStrategy(List<AppEvent> eventList) {
        for (AppEvent event : eventList) {
            // Compares string values, so only an id exactly equal to "4" matches; a null id never
            // matches, and an empty list yields false.
            if (String.valueOf(4).equals(event.getStrategyId())) {
                return true;
            }
        }
        return false;
    }
}
