/*
 * Builds the show report from a native offer or a bare AdParameter, stamping responseTime on the
 * parameter. Two chainable calls add the optional resource id and style. Its hooks differ from the
 * base in three ways: beforeLog dispatches with 25, logging goes through logEventThenFlush, and
 * afterLog calls WeakAdRegistry.unregister with the placement key once logging is done.
 */
package org.galvalor.stark.core.report.event;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import org.galvalor.stark.core.AdParameter;
import org.galvalor.stark.core.nativead.BaseStaticNativeAd;
import org.galvalor.stark.core.analytics.AnalyzeDispatcher;
import org.galvalor.stark.core.analytics.WeakAdRegistry;
import org.galvalor.stark.openapi.AdType;
import org.galvalor.stark.openapi.StarkEventsReporter;
import org.galvalor.stark.openapi.StarkSdk;

public class ShowEvent extends ReportEvent {
    public ShowEvent() {
        super(67245685);
    }

    public ShowEvent(String placementKey) {
        super(placementKey, 67245685);
    }

    /**
     * A null offer leaves the bundle untouched. Otherwise parameter.responseTime is stamped first,
     * and getShowDelay's value is then stored as take_l. The request count is fixed at 1. The
     * resource id is left to withResourceId.
     */
    public ShowEvent withOffer(BaseStaticNativeAd offer) {
        if (offer != null) {
            offer.parameter.responseTime = SystemClock.elapsedRealtime();

            String sessionId = offer.parameter.sessionId;
            String adPositionId = offer.parameter.adPositionId;
            String mediationId = offer.getPlacementId();
            long cache_offer_valid_time = offer.parameter.timeout;

            String placementId = offer.getAdType();
            String adKey = offer.adKey;
            String extra = offer.getExtra();
            long takeTime = offer.parameter.getShowDelay();
            String flowlevel = String.valueOf(offer.parameter.echelonLevel);
            long flowWeigth = offer.parameter.indexInEchelon;

            params.putString("adpos_id_s", adPositionId);
            params.putString("priority_s", flowlevel);
            params.putLong("weight_l", flowWeigth);
            String bucketId = offer.parameter.extraInfo;
            if (!TextUtils.isEmpty(bucketId)) {
                params.putString("bucket_id_s", bucketId);
            }
            params.putString("session_id_s", sessionId);
            // A non-empty getAdType becomes placement_id_s and moves getPlacementId into
            // mediation_id_s. Otherwise getPlacementId alone is the placement.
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
            params.putInt("source_request_num_l", 1);
            params.putLong("source_timeout_l", cache_offer_valid_time);
            // ad_id_s comes from sourceName and is written only when non-empty.
            if (!TextUtils.isEmpty(offer.sourceName)) {
                String adid = offer.sourceName;
                params.putString("ad_id_s", adid);
            }
            params.putLong("take_l", takeTime);

            params.putLong("stark_version_l", StarkSdk.getMetaVersion());
        }
        return this;
    }

    /**
     * Used without a native offer. getAdPid is the placement, and sourceTag is the source id,
     * written even when empty. The count is 1, and adKey becomes ad_id_s only when non-empty. No
     * adpos_id_s or SDK version is written. A null offer changes nothing.
     */
    public ShowEvent withAd(AdParameter offer, String adKey) {
        if (offer != null) {
            offer.responseTime = SystemClock.elapsedRealtime();

            String sessionId = offer.sessionId;
            String mediationId = offer.getAdPid();

            long cache_offer_valid_time = offer.timeout;

            String placementId = offer.sourceTag;

            long takeTime = offer.getShowDelay();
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
            params.putInt("source_request_num_l", 1);
            params.putLong("source_timeout_l", cache_offer_valid_time);
            if (!TextUtils.isEmpty(adKey)) {
                params.putString("ad_id_s", adKey);
            }
            params.putLong("take_l", takeTime);
        }
        return this;
    }

    /**
     * Writes nothing when offer is null, when isOfferResourceSkipped returns true, or when the id
     * is empty.
     */
    public ShowEvent withResourceId(BaseStaticNativeAd offer) {
        if (offer != null && !offer.isOfferResourceSkipped()) {
            String resId = offer.getOfferResourceId();
            if (!TextUtils.isEmpty(resId)) {
                params.putString("offer_resource_id_s", resId);
            }
        }
        return this;
    }

    public ShowEvent withStyle(AdType adType) {
        params.putString("style_s", String.valueOf(adType.code));
        return this;
    }

    @Override
    protected void logEvent(Context context) {
        // Uses logEventThenFlush in place of the base logEvent.
        StarkEventsReporter.logEventThenFlush(context, eventCode, params);
    }

    @Override
    protected void beforeLog() {
        AnalyzeDispatcher.dispatch(placementKey, params, 25);
    }

    @Override
    protected void afterLog() {
        // Runs only after logEvent, and only when report found a reporter initialised. With the
        // no-arg constructor, the key passed is the empty string.
        WeakAdRegistry.unregister(placementKey);
    }
}
