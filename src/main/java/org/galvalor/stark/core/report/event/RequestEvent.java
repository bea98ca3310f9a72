/*
 * Builds a request report from an AdParameter and stamps loadedTime on it. On report, it
 * dispatches the bundle to AnalyzeDispatcher with 15 before logging.
 */
package org.galvalor.stark.core.report.event;

import android.os.SystemClock;
import android.text.TextUtils;

import org.galvalor.stark.core.AdParameter;
import org.galvalor.stark.core.analytics.AnalyzeDispatcher;
import org.galvalor.stark.openapi.AdType;

public class RequestEvent extends ReportEvent {
    public RequestEvent() {
        super(84039541);
    }

    public RequestEvent(String placementKey) {
        super(placementKey, 84039541);
    }

    /**
     * A null offer leaves the bundle untouched. Otherwise loadedTime is overwritten with the
     * current elapsed realtime, and getClickDelay's value is then stored as take_l. sourceTag
     * becomes source_id_s even when empty, and adKey becomes ad_id_s only when non-empty.
     */
    public RequestEvent withAd(AdParameter offer, String adKey) {
        if (offer != null) {
            offer.loadedTime = SystemClock.elapsedRealtime();

            String sessionId = offer.sessionId;
            String mediationId = offer.getAdPid();
            int requestCount = offer.requestCount;

            long cache_offer_valid_time = offer.timeout;

            long installTime = offer.getClickDelay();

            String placementId = offer.sourceTag;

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
     * adType must be non-null.
     */
    public RequestEvent withStyle(AdType adType) {
        params.putString("style_s", String.valueOf(adType.code));
        return this;
    }

    @Override
    protected void beforeLog() {
        AnalyzeDispatcher.dispatch(placementKey, params, 15);
    }
}
