/*
 * Base for every report event. It holds a placement key, an event code and a Bundle of parameters
 * that subclass builders fill. report() runs the beforeLog, logEvent and afterLog hooks in that
 * order.
 */
package org.galvalor.stark.core.report.event;

import android.content.Context;
import android.os.Bundle;

import java.io.Serializable;

import org.galvalor.stark.openapi.StarkEventsReporter;

public class ReportEvent implements Serializable {

    protected String placementKey;

    protected int eventCode;

    protected Bundle params;

    public ReportEvent(int eventCode) {
        // The one-argument form uses the empty string as the placement key.
        this("", eventCode);
    }

    public ReportEvent(String placementKey, int eventCode) {
        this(placementKey, eventCode, null);

    }

    public ReportEvent(String placementKey, int eventCode, Bundle bundle) {
        this.placementKey = placementKey;
        this.eventCode = eventCode;
        // A supplied bundle is used directly, so builder writes land in the caller's Bundle; null
        // gets a fresh one.
        params = bundle == null ? new Bundle() : bundle;
    }

    public void report(Context context) {
        // Without an initialised reporter, report does nothing: no hook runs and nothing is
        // dispatched.
        if (StarkEventsReporter.hasInitReporter()) {
            beforeLog();
            logEvent(context);
            afterLog();
        }
    }

    protected void beforeLog() {

    }

    protected void afterLog() {

    }

    /**
     * Default logging; ShowEvent replaces it with a flushing variant.
     */
    protected void logEvent(Context context) {
        StarkEventsReporter.logEvent(context, eventCode, params);
    }
}
