/*
 * Reports a failed ad request. markStart stamps startTime on the AdParameter when a request
 * begins. Either failure builder later stamps endTime and reads getRequestDuration into take_l.
 * withFillCount and withStyle add separate keys. On report, the bundle is dispatched with 5 rather
 * than the 15 most other events use.
 */
package org.galvalor.stark.core.report.event;

import android.os.SystemClock;
import android.text.TextUtils;

import org.galvalor.stark.core.AdErrorCode;
import org.galvalor.stark.core.AdParameter;
import org.galvalor.stark.core.nativead.BaseStaticNativeAd;
import org.galvalor.stark.core.analytics.AnalyzeDispatcher;
import org.galvalor.stark.openapi.AdType;
import org.galvalor.stark.openapi.StarkSdk;

public class ErrorEvent extends ReportEvent {

    public ErrorEvent() {
        super(67246709);
    }

    public ErrorEvent(String placementKey) {
        super(placementKey, 67246709);
    }

    /**
     * offer must be non-null; call it when the request starts, before withFailure or withAdFailure
     * stamps endTime.
     */
    public static void markStart(AdParameter offer) {
        offer.startTime = SystemClock.elapsedRealtime();
    }

    /**
     * Needs both offer and info; if either is null, nothing is written and endTime is not stamped.
     * Ids come from offer, while session, position, counts, tier and timing come from info. Once
     * both are present, code must be non-null.
     */
    public ErrorEvent withFailure(BaseStaticNativeAd offer, AdParameter info, AdErrorCode code, String errorInfo) {
        if (info != null && offer != null) {
            info.endTime = SystemClock.elapsedRealtime();

            String sessionId = info.sessionId;
            String adPositionId = info.adPositionId;
            String mediationId = offer.getPlacementId();
            String placementId = offer.getAdType();
            String placementName = info.sourceTag;
            String adKey = offer.getExtra();

            int requestCount = info.requestCount;

            long cache_offer_valid_time = info.timeout;
            long duration = info.getRequestDuration();

            String code_x = code.code;

            String flowlevel = String.valueOf(info.echelonLevel);
            long flowWeigth = info.indexInEchelon;

            String bucketId = info.extraInfo;

            if (!TextUtils.isEmpty(bucketId)) {
                params.putString("bucket_id_s", bucketId);
            }

            params.putString("adpos_id_s", adPositionId);
            params.putString("priority_s", flowlevel);
            params.putLong("weight_l", flowWeigth);
            params.putString("session_id_s", sessionId);
            // Follows the same placement rule as the click and show events: a non-empty getAdType
            // takes placement_id_s and moves getPlacementId into mediation_id_s.
            if (!TextUtils.isEmpty(placementId)) {
                params.putString("placement_id_s", placementId);
                params.putString("mediation_id_s", mediationId);
            } else {
                params.putString("placement_id_s", mediationId);
            }

            // source_id_s prefers offer.getExtra, then info.sourceTag; if both are empty, no
            // source id is written.
            if (!TextUtils.isEmpty(adKey)) {
                params.putString("source_id_s", adKey);
            } else if (!TextUtils.isEmpty(placementName)) {
                params.putString("source_id_s", placementName);
            }
            params.putInt("source_request_num_l", requestCount);
            params.putLong("source_timeout_l", cache_offer_valid_time);
            // result_info_s appears only for non-empty errorInfo, while result_code_s is always
            // written.
            if (!TextUtils.isEmpty(errorInfo)) {
                params.putString("result_info_s", errorInfo);
            }

            params.putString("result_code_s", code_x);
            params.putLong("take_l", duration);

            //offer resource id
            String resourceId = offer.getOfferResourceId();
            if (!TextUtils.isEmpty(resourceId)) {
                params.putString("offer_resource_id_s", resourceId);
            }

            params.putLong("stark_version_l", StarkSdk.getMetaVersion());
        }

        return this;
    }

    /**
     * Variant for a bare AdParameter: getAdPid is the placement and sourceTag the source id,
     * written as is. It writes no adpos_id_s, resource id or SDK version. code must be non-null
     * whenever info is.
     */
    public ErrorEvent withAdFailure(AdParameter info, AdErrorCode code, String errorInfo) {
        if (info != null) {
            info.endTime = SystemClock.elapsedRealtime();

            String sessionId = info.sessionId;
            String mediationId = info.getAdPid();
            String placementId = info.sourceTag;
            int requestCount = info.requestCount;
            long cache_offer_valid_time = info.timeout;

            long duration = info.getRequestDuration();

            String code_x = code.code;

            String flowlevel = String.valueOf(info.echelonLevel);
            long flowWeigth = info.indexInEchelon;

            String bucketId = info.extraInfo;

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
            if (!TextUtils.isEmpty(errorInfo)) {
                params.putString("result_info_s", errorInfo);
            }
            params.putString("result_code_s", code_x);
            params.putLong("take_l", duration);
        }

        return this;
    }

    /**
     * Touches only fill_count_l, so it can be chained before or after a failure builder; a second
     * call overwrites the first.
     */
    public ErrorEvent withFillCount(int fillCount) {
        params.putInt("fill_count_l", fillCount);
        return this;
    }

    /**
     * adType must be non-null.
     */
    public ErrorEvent withStyle(AdType adType) {
        params.putString("style_s", String.valueOf(adType.code));
        return this;
    }

    @Override
    protected void beforeLog() {
        AnalyzeDispatcher.dispatch(placementKey, params, 5);
    }
}
