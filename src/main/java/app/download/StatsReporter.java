/*
 * Logs a statistics event under the "neptune" name, optionally sampled so that only part of the
 * clients send it.
 */
package app.download;

import android.os.Bundle;

import org.dorravio.api.CloudFacade;
import org.velraria.Bucket;

public class StatsReporter {
    public static void reportEvent(int eventId,
                                   Bundle bundle,
                                   boolean shouldFilter) {
        if (shouldFilter) {
            // Only a configured percentage of clients report
            String s = CloudFacade.getConfig("yGMhWU0", String.valueOf(10));
            // The remote value defaults to 10. A non-numeric value makes parseInt throw, and the
            // event is not logged.
            int percent = Integer.parseInt(s);
            if (!Bucket.isInPercent(CloudFacade.getContext(), percent)) {
                return;
            }
        }

        CloudFacade.logEvent("neptune", eventId, bundle);
    }
}
