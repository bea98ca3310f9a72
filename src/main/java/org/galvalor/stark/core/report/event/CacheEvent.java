/*
 * Copies a CacheSnapshot's fields into the report bundle under fixed keys and adds the SDK meta
 * version. When reported, it hands the bundle to AnalyzeDispatcher before logging. Callers fill a
 * snapshot, pass it to withSnapshot, then call report.
 */
package org.galvalor.stark.core.report.event;

import org.galvalor.stark.core.analytics.AnalyzeDispatcher;
import org.galvalor.stark.openapi.StarkSdk;

public class CacheEvent extends ReportEvent {
    public CacheEvent() {
        super(84042869);
    }

    /**
     * snapshot must be non-null. takeMillis must also be set, because this Long is unboxed into a
     * long before any key is stored, so a null there throws and the bundle stays unchanged.
     */
    public CacheEvent withSnapshot(CacheSnapshot snapshot) {

        String sessionId = snapshot.sessionId;

        String unitId = snapshot.unitId;
        String strategyType = snapshot.strategyType;
        long take = snapshot.takeMillis;
        String resultCode = snapshot.resultCode;
        String configResultCode = snapshot.configResultCode;
        String adPositionId = snapshot.adposId;
        params.putString("session_id_s", sessionId);
        params.putString("unit_id_s", unitId);
        params.putString("adpos_id_s", adPositionId);
        params.putString("strategy_type_s", strategyType);
        params.putLong("take_l", take);
        params.putString("result_code_s", resultCode);
        params.putString("config_result_code_s", configResultCode);

        params.putLong("stark_version_l", StarkSdk.getMetaVersion());

        return this;
    }

    @Override
    protected void beforeLog() {
        AnalyzeDispatcher.dispatch(placementKey, params, 15);
    }


    /**
     * Plain holder filled by the caller; withSnapshot reads each field once and keeps no reference
     * to it.
     */
    public static class CacheSnapshot {

        public String sessionId;
        public String adposId;
        public String unitId;
        public String strategyType;
        public Long takeMillis;
        public String resultCode;
        public String configResultCode;
    }
}
