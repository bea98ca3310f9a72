/*
 * Builds the click report from either a native offer or a bare AdParameter, and stamps requestTime
 * on the parameter as a side effect. Both builders write the same waterfall keys (priority,
 * weight, session, placement, source, request count, timeout, take), but they derive placement and
 * source ids differently. withStyle can be chained onto either one. On report, the bundle is
 * dispatched to AnalyzeDispatcher before it is logged.
 */
package org.galvalor.stark.core.report.event;

import android.os.SystemClock;
import android.text.TextUtils;

import org.galvalor.stark.core.AdParameter;
import org.galvalor.stark.core.nativead.BaseStaticNativeAd;
import org.galvalor.stark.core.analytics.AnalyzeDispatcher;
import org.galvalor.stark.openapi.AdType;
import org.galvalor.stark.openapi.StarkSdk;

public class ClickEvent extends ReportEvent {
    public ClickEvent() {
        super(67246453);
    }

    /**
     * placementKey is what beforeLog passes to AnalyzeDispatcher; the no-arg constructor leaves it
     * as the empty string.
     */
    public ClickEvent(String placementKey) {
        super(placementKey, 67246453);
    }

    /**
     * A null offer leaves the bundle untouched and stamps nothing. Otherwise
     * offer.parameter.requestTime is overwritten with the current elapsed realtime before any
     * value is read.
     */
    public ClickEvent withOffer(BaseStaticNativeAd offer) {
        if (offer != null) {
            offer.parameter.requestTime = SystemClock.elapsedRealtime();

            String sessionId = offer.parameter.sessionId;
            String adPositionId = offer.parameter.adPositionId;
            String mediationId = offer.getPlacementId();

            String placementId = offer.getAdType();
            int requestCount = offer.parameter.requestCount;
            long cache_offer_valid_time = offer.parameter.timeout;

            String adKey = offer.getExtra();
            long installTime = offer.parameter.getFillDuration();

            String flowlevel = String.valueOf(offer.parameter.echelonLevel);
            long flowWeigth = offer.parameter.indexInEchelon;
            String bucketId = offer.parameter.extraInfo;

            // bucket_id_s is optional and is written only for a non-empty extraInfo.
            if (!TextUtils.isEmpty(bucketId)) {
                params.putString("bucket_id_s", bucketId);
            }
            params.putString("adpos_id_s", adPositionId);
            params.putString("priority_s", flowlevel);
            params.putLong("weight_l", flowWeigth);

            params.putString("session_id_s", sessionId);
            // A non-empty getAdType becomes placement_id_s and pushes getPlacementId into
            // mediation_id_s. Otherwise getPlacementId fills placement_id_s and mediation_id_s is
            // absent. For example, type "x" with id "p" gives placement x and mediation p, while
            // an empty type gives placement p only.
            if (!TextUtils.isEmpty(placementId)) {
                params.putString("placement_id_s", placementId);
                params.putString("mediation_id_s", mediationId);
            } else {
                params.putString("placement_id_s", mediationId);
            }

            // source_id_s prefers getExtra and falls back to parameter.sourceTag; when both are
            // empty the key is not written at all.
            if (!TextUtils.isEmpty(adKey)) {
                params.putString("source_id_s", adKey);
            } else if (!TextUtils.isEmpty(offer.parameter.sourceTag)) {
                params.putString("source_id_s", offer.parameter.sourceTag);
            }
            params.putInt("source_request_num_l", requestCount);
            params.putLong("source_timeout_l", cache_offer_valid_time);

            if (!TextUtils.isEmpty(offer.sourceName)) {
                String adid = offer.sourceName;
                params.putString("ad_id_s", adid);
            }

            params.putLong("take_l", installTime);

            // The offer resource id is added only when non-empty, and only by this offer-based
            // builder.
            String resId = offer.getOfferResourceId();
            if (!TextUtils.isEmpty(resId)) {
                params.putString("offer_resource_id_s", resId);
            }

            params.putLong("stark_version_l", StarkSdk.getMetaVersion());
        }
        return this;
    }

    /**
     * Used for ads without a native offer. getAdPid is always the placement, and sourceTag is
     * always the source id, written even when null or empty. The caller's adKey becomes ad_id_s
     * only when non-empty. No adpos_id_s, resource id or SDK version is written here. A null offer
     * leaves the bundle unchanged.
     */
    public ClickEvent withAd(AdParameter offer, String adKey) {
        if (offer != null) {
            offer.requestTime = SystemClock.elapsedRealtime();
            String sessionId = offer.sessionId;

            String mediationId = offer.getAdPid();
            int requestCount = offer.requestCount;

            long cache_offer_valid_time = offer.timeout;

            String placementId = offer.sourceTag;

            long installTime = offer.getFillDuration();

            String flowlevel = String.valueOf(offer.echelonLevel);
            long flowWeigth = offer.indexInEchelon;
            String bucketId = offer.extraInfo;

            if (!TextUtils.isEmpty(bucketId)) {
                params.putString("bucket_id_s", bucketId);
            }
            params.putString("priority_s", flowlevel);
            params.putLong("weight_l", flowWeigth);

            params.putString("session_id_s", sessionId);
            params.putString("placement_id_s", mediationId);
            params.putString("source_id_s", placementId);
            params.putInt("source_request_num_l", requestCount);
            params.putLong("source_timeout_l", cache_offer_valid_time);
            if (!TextUtils.isEmpty(adKey)) {
                params.putString("ad_id_s", adKey);
            }
            params.putLong("take_l", installTime);
        }
        return this;
    }

    /**
     * adType must be non-null; its code is stored as text, so code 3 becomes "3".
     */
    public ClickEvent withStyle(AdType adType) {
        params.putString("style_s", String.valueOf(adType.code));
        return this;
    }

    @Override
    protected void beforeLog() {
        // Runs inside report() just before logging and passes 15 as the last argument, as most
        // events here do; ErrorEvent passes 5 and ShowEvent 25.
        AnalyzeDispatcher.dispatch(placementKey, params, 15);
    }
}
