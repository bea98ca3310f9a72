/*
 * Holds the mutable settings of one load request, copied field by field into each unit request.
 */
package org.galvalor.stark.core.loader2;

public class LoadParams {

    public String placementId;
    public String adSourceId;

    public int adType;

    public boolean isPreload;
    public long expireTime;

    public long startTime;
    public boolean isTest;
    public String extra;

    public boolean isDirect;
    /**
     * Defaults to 1, unlike the other fields, and becomes requestCount on each unit request.
     */
    public int priority = 1;
    public int maxCount;
    public String cacheKey;
    public boolean prepareIcon;
    public boolean prepareBanner;

}
