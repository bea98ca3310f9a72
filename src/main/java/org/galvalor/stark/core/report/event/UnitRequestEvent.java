/*
 * Reports a unit-level load request built from LoadParams; duration and result code come from
 * separate chained calls. beforeLog is empty, so nothing goes to AnalyzeDispatcher, and report
 * sends the bundle only through StarkEventsReporter.logEvent.
 */
package org.galvalor.stark.core.report.event;

import org.galvalor.stark.core.AdErrorCode;
import org.galvalor.stark.core.loader2.LoadParams;
import org.galvalor.stark.openapi.StarkSdk;

public class UnitRequestEvent extends ReportEvent {
    public UnitRequestEvent() {
        super(67246965);
    }


    /**
     * A null unit leaves the bundle untouched. The mapping, as written: adSourceId becomes
     * unit_id_s, placementId becomes adpos_id_s, maxCount becomes unit_request_type_l, startTime
     * becomes unit_best_waiting_l, cacheKey becomes session_id_s and extra becomes
     * strategy_type_s.
     */
    public UnitRequestEvent withUnit(LoadParams unit) {
        if (unit != null) {
            String unitId = unit.adSourceId;
            String adposId = unit.placementId;

            int requestType = unit.maxCount;
            long bestWaiting = unit.startTime;

            // Booleans are stored as ints, 1 for true and 0 for false.
            int prepareIcon = unit.prepareIcon ? 1 : 0;
            int prepareBanner = unit.prepareBanner ? 1 : 0;

            String sessionId = unit.cacheKey;
            String strategyType = unit.extra;

            params.putString("unit_id_s", unitId);
            params.putString("adpos_id_s", adposId);

            params.putInt("unit_request_type_l", requestType);
            params.putLong("unit_best_waiting_l", bestWaiting);
            params.putInt("unit_prepare_icon_l", prepareIcon);
            params.putInt("unit_prepare_banner_l", prepareBanner);

            params.putString("session_id_s", sessionId);
            // Fixed at 1 for every event.
            params.putInt("unit_request_num_l", 1);
            params.putString("strategy_type_s", strategyType);

            params.putLong("stark_version_l", StarkSdk.getMetaVersion());

        }

        return this;
    }

    public UnitRequestEvent withDuration(long duration) {
        this.params.putLong("take_l", duration);
        return this;
    }

    /**
     * A null code gives result_code_s "" and fill_count_l 0. RESULT_0K gives its code and 1. Any
     * other code gives its code and 0.
     */
    public UnitRequestEvent withErrorCode(AdErrorCode code) {
        this.params.putString("result_code_s", code == null ? "" : code.code);
        this.params.putInt("fill_count_l", code == AdErrorCode.RESULT_0K ? 1 : 0);
        return this;
    }

    @Override
    protected void beforeLog() {
        // unit requests are not dispatched
    }
}
