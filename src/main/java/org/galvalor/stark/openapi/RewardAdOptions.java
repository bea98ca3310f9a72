/*
 * Reward-ad options that implement CommonAdInfo as a live view over their Builder, with the same
 * field mapping as AdOptions. Only the id setters exist, so isValid always returns true and
 * getLoadTime and getExpireTime return 0.
 */
package org.galvalor.stark.openapi;

import org.galvalor.stark.core.CommonAdInfo;

public class RewardAdOptions implements CommonAdInfo{



    /**
     * Kept by reference: setters called on the Builder after build() show through in this object's
     * getters.
     */
    private Builder builder;

    RewardAdOptions(Builder builder) {
        this.builder = builder;
    }

    @Override
    public boolean isValid() {
        return builder.cacheEnabled;
    }

    @Override
    public long getLoadTime() {
        return builder.expireTime;
    }

    @Override
    public long getExpireTime() {
        return builder.timeoutMillis;
    }

    @Override
    public String getPlacementId() {
        return builder.adSourceId;
    }

    @Override
    public String getSourceTag() {
        return builder.adUnitId;
    }


    public static final class Builder {

        private long expireTime;
        private long timeoutMillis;
        private boolean cacheEnabled = true;
        private String adSourceId;
        private String adUnitId;

        public Builder setAdSourceId(String adSourceId) {
            this.adSourceId = adSourceId;
            return this;
        }

        public Builder setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return this;
        }


        public RewardAdOptions build() {
            return new RewardAdOptions(this);
        }
    }
}
