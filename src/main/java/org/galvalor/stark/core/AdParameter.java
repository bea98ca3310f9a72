/*
 * Carries the settings, identifiers and timing of one ad request as public mutable fields, plus
 * helpers that derive values from them. The timing getters treat a zero timestamp as unset and
 * return -1 in that case. getAdPid resolves the ad placement id from a private field or from JSON
 * held in classData. getCacheKey builds a randomized key from the identifiers once timestamp is
 * positive and reuses it for the life of the instance.
 */
package org.galvalor.stark.core;

import android.text.TextUtils;

import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;
import org.galvalor.stark.openapi.AdType;

public class AdParameter {
    public String unitId;
    public String adPositionId;

    public String className;
    public String classData;

    public String sessionId;
    //批次
    public int echelonLevel;
    //本批次内的排序
    public int indexInEchelon;

    public int weight;
    public int requestType;
    public long bestWaitingTime;

    /**
     * Default of 10 * 1000 = 10000, which is ten seconds if read as milliseconds.
     */
    public long timeout = 10 * 1000;
    /**
     * Default of 45 * 60 * 1000 = 2,700,000, which is 45 minutes if read as milliseconds.
     */
    public long expireTime = 45 * 60 * 1000;
    public String sampleClassName;
    public String sourceTag;
    public long timestamp;
    public String realPlacementId;
    public String realClassName;
    private String adPlacementId;
    public int requestCount = 1;
    public AdType starkAdType = AdType.TYPE_UNKNOW;
    public String cacheKey;

    public long requestTime;
    public long responseTime;
    public long loadedTime;
    public long installTime;
    public List<String> impressionUrls, clickUrls, trackingUrls;
    public String extraInfo;

    public boolean hasFlagM;
    public boolean hasFlagV;
    public boolean hasFlagN;
    public boolean hasFlagX;

    public long startTime;
    public boolean isDirect;
    public boolean isPreload;
    public long endTime;

    /**
     * Zero marks an unset time, so either end unset gives -1; startTime 1000 and endTime 1600 give
     * 600.
     */
    public long getRequestDuration() {
        return (startTime == 0 || endTime == 0) ? -1 : endTime - startTime;
    }

    public long getFillDuration() {
        // Subtracts endTime from requestTime; requestTime 5000 and endTime 4200 give 800, and
        // either value at zero gives -1.
        return (endTime == 0 || requestTime == 0) ? -1 : requestTime - endTime;
    }

    public long getShowDelay() {
        return (requestTime == 0 || responseTime == 0) ? -1 : responseTime - requestTime;
    }

    public long getClickDelay() {
        return (requestTime == 0 || loadedTime == 0) ? -1 : loadedTime - requestTime;
    }

    public long getInstallDelay() {
        return (requestTime == 0 || installTime == 0) ? -1 : installTime - requestTime;
    }

    @Override
    public String toString() {
        return "BaseAdParameter: "
                + "\n UnitId =" + unitId
                + "\n AdPositionId =" + adPositionId
                + "\n ClassName =" + className
                + "\n ClassData =" + classData
                + "\n SessionId =" + sessionId
                + "\n echelonLevel =" + echelonLevel
                + "\n indexInEchelon =" + indexInEchelon
                + "\n Weight =" + weight
                + "\n requestType =" + requestType
                + "\n mBestWaitingTime =" + bestWaitingTime
                + "\n Timeout =" + timeout
                + "\n EexpireTime =" + expireTime
                + "\n sampleClassName =" + sampleClassName
                + "\n sourceTag =" + sourceTag
                + "\n mTimestamp =" + timestamp
                + "\n realPlacementId =" + realPlacementId
                + "\n realClassName =" + realClassName
                + "\n mAd_PlacementId =" + adPlacementId
                + "\n mRequestCount =" + requestCount
                + "\n mStarkAdType =" + starkAdType
                ;
    }

    /**
     * Prefers the private adPlacementId when it is non-empty, then falls back to the "ad_pid" key
     * in classData. An empty classData gives "". For classData {"ad_pid":"p1"} the result is "p1".
     */
    public String getAdPid() {
        return !TextUtils.isEmpty(adPlacementId) ? adPlacementId : (TextUtils.isEmpty(classData) ? "" : getAdPidAtClassData());
    }

    private String getAdPidAtClassData() {
        String adId = "";
        try {
            // Malformed JSON is swallowed and leaves adId as ""; optString also yields "" when the
            // key is absent.
            JSONObject jsonObject = new JSONObject(classData);
            adId = jsonObject.optString("ad_pid");
        } catch (JSONException ignore) {
        }
        return adId;
    }

    public String getCacheKey() {
        // No key is produced or cached until timestamp is positive, so calls made before that
        // return "" every time.
        if (timestamp <= 0) {
            return "";
        }
        if (TextUtils.isEmpty(cacheKey)) {
            StringBuilder builder = new StringBuilder();
            // Packs the low 31 bits of the current time into the high half and a random int into
            // the low half. Two instances with identical fields therefore still get different
            // keys.
            long h = System.currentTimeMillis() & 0x7FFFFFFF;
            long r = Math.abs(new Random().nextInt());
            long rand = h << 32 | r;
            // Null fields are appended as the text "null" rather than failing.
            builder.append(adPositionId)
                    .append(sessionId)
                    .append(unitId)
                    .append(className)
                    .append(getAdPid())
                    .append(timestamp)
                    .append(rand);
            // Stores the decimal String of the builder's hashCode, which can be negative, for
            // example "-183920117". Later calls return it unchanged unless the public cacheKey
            // field is cleared or reassigned.
            cacheKey = "" + builder.toString().hashCode();
        }
        return cacheKey;
    }
}
