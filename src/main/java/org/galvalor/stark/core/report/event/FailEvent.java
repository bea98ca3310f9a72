/*
 * Reports a failure tied to a native offer; the error details and the duration are added by
 * separate calls. It takes the style from offer.parameter.starkAdType instead of a withStyle call,
 * and it stamps no timestamps on the parameter. On report, it dispatches to AnalyzeDispatcher with
 * 15.
 */
package org.galvalor.stark.core.report.event;

import android.text.TextUtils;

import org.galvalor.stark.core.AdErrorCode;
import org.galvalor.stark.core.nativead.BaseStaticNativeAd;
import org.galvalor.stark.core.analytics.AnalyzeDispatcher;
import org.galvalor.stark.openapi.StarkSdk;

public class FailEvent extends ReportEvent {

    public FailEvent() {
        super(67246197);
    }

    public FailEvent(String placementKey) {
        super(placementKey, 67246197);
    }

    /**
     * A null offer leaves the bundle untouched and code is never read. Otherwise code must be
     * non-null. No take_l is written here; withDuration supplies it.
     */
    public FailEvent withOfferError(BaseStaticNativeAd offer, AdErrorCode code) {
        if (offer != null) {
            String sessionId = offer.parameter.sessionId;
            String adPositionId = offer.parameter.adPositionId;
            String mediationId = offer.getPlacementId();
            long cache_offer_valid_time = offer.parameter.timeout;

            String resultCode = code.code;
            String placementId = offer.getAdType();
            String extra = offer.getExtra();
            String adKey = offer.adKey;

            String adId = offer.sourceName;

            String flowlevel = String.valueOf(offer.parameter.echelonLevel);
            long flowWeigth = offer.parameter.indexInEchelon;

            params.putString("adpos_id_s", adPositionId);
            params.putString("priority_s", flowlevel);
            params.putLong("weight_l", flowWeigth);
            params.putString("session_id_s", sessionId);
            // A non-empty getAdType becomes placement_id_s with getPlacementId as mediation_id_s.
            // Otherwise getPlacementId alone is the placement.
            if (!TextUtils.isEmpty(placementId)) {
                params.putString("placement_id_s", placementId);
                params.putString("mediation_id_s", mediationId);
            } else {
                params.putString("placement_id_s", mediationId);
            }

            // the extra source id wins over the ad key
            if (!TextUtils.isEmpty(extra)) {
                params.putString("source_id_s", extra);
            } else if (!TextUtils.isEmpty(adKey)) {
                params.putString("source_id_s", adKey);
            }
            // Fixed at 1 here; parameter.requestCount is not consulted.
            params.putInt("source_request_num_l", 1);
            params.putLong("source_timeout_l", cache_offer_valid_time);
            if (!TextUtils.isEmpty(adId)) {
                params.putString("ad_id_s", adId);
            }
            params.putString("result_code_s", resultCode);
            // parameter.starkAdType must be non-null once offer is.
            params.putString("style_s", String.valueOf(offer.parameter.starkAdType.code));
            params.putLong("stark_version_l", StarkSdk.getMetaVersion());
        }
        return this;

    }

    /**
     * Its key does not overlap withOfferError's, so the two can be chained in either order.
     */
    public FailEvent withDuration(long duration) {
        params.putLong("take_l", duration);
        return this;
    }

    @Override
    protected void beforeLog() {
        AnalyzeDispatcher.dispatch(placementKey, params, 15);
    }
}
