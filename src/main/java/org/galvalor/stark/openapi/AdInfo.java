/*
 * Implements CommonAdInfo by reading fields of a private Params instance. Nothing in this class
 * assigns those fields, so they keep Java defaults: isValid returns false, both time getters
 * return 0 and both id getters return null.
 */
package org.galvalor.stark.openapi;

import org.galvalor.stark.core.CommonAdInfo;

public class AdInfo implements CommonAdInfo {

    private Params params = new Params();

    @Override
    public boolean isValid() {
        return params.cacheEnabled;
    }

    @Override
    public long getLoadTime() {
        // Reads expireTime, while getExpireTime below reads timeoutMillis.
        return params.expireTime;
    }

    @Override
    public long getExpireTime() {
        return params.timeoutMillis;
    }

    @Override
    public String getPlacementId() {
        return params.adSourceId;
    }

    @Override
    public String getSourceTag() {
        return params.adUnitId;
    }

    public enum ShowScene{

        ACTIVITY_LIST,
        ACTIVITY_CARD,
        WINDOW_FOR_LIST,
        WINDOW_FOR_CARD,
        UN_KNOW
    }
    public enum NativeStyle{

        NATIVE_CARD,
        NATIVE_BANNER
    }

    public static final class Params{

        private long expireTime;
        private long timeoutMillis;
        private boolean cacheEnabled;
        private String adSourceId;
        private String adUnitId;
    }

}
