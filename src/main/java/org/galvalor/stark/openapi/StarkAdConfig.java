/*
 * Read-only ad settings taken from a Builder. The getters read straight from the builder instance
 * given to the private constructor. The two server URLs come from an optional ServerUrlProvider,
 * with built-in defaults. The app version name must have been set before it is read.
 */
package org.galvalor.stark.openapi;

import android.text.TextUtils;

public class StarkAdConfig {

    private Builder builder;

    private StarkAdConfig(Builder builder) {
        this.builder = builder;
    }

    public String getAppId() {
        return builder.appId;
    }

    public boolean isTestMode() {
        return builder.testMode;
    }

    public int getTimeout() {
        return builder.timeout;
    }

    public boolean isLogEnabled() {
        return builder.logEnabled;
    }

    public String getCountry() {
        return builder.country;
    }

    public String getRegion() {
        return builder.region;
    }

    public String getSource() {
        return builder.source;
    }

    /**
     * Falls back to the built-in strategy endpoint when no provider is set or the provider returns
     * null or an empty string.
     */
    public String getStrategyServerUrl() {
        String strategyUrl = "https://adserver.example/api/policy/getAd";
        if (builder.serverUrlProvider != null) {
            String providerStrategyUrl = builder.serverUrlProvider.getAdStrategyServerUrl();
            if (!TextUtils.isEmpty(providerStrategyUrl)) {
                strategyUrl = providerStrategyUrl;
            }
        }
        return strategyUrl;
    }

    /**
     * Applies the same fallback rule as getStrategyServerUrl, for the offer endpoint.
     */
    public String getOfferServerUrl() {
        String offerPath = "https://adserver.example/api/offer/getAd";
        if (builder.serverUrlProvider != null) {
            String providerOfferUrl = builder.serverUrlProvider.getAdOfferServerUrl();
            if (!TextUtils.isEmpty(providerOfferUrl)) {
                offerPath = providerOfferUrl;
            }
        }
        return offerPath;
    }

    /**
     * Throws IllegalArgumentException rather than returning null or empty, so a skipped
     * setAppVersionName fails at the first read.
     */
    public String getAppVersionName() {
        if (TextUtils.isEmpty(builder.appVersionName)) {
            throw new IllegalArgumentException(
                    "StarkSdk need appVersionName(as 1.0.0.1001), check " +
                            "StarkConfiguration$StarkParameter$Builder#setAppVersionName");
        }
        return builder.appVersionName;
    }

    public interface ServerUrlProvider {
        String getAdStrategyServerUrl();

        String getAdOfferServerUrl();
    }

    public static final class Builder {

        private String appId;
        private boolean testMode;
        private int timeout;
        private boolean logEnabled;
        private String country;
        private String region;
        private String source;
        private ServerUrlProvider serverUrlProvider;
        private String appVersionName;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setServerUrlProvider(ServerUrlProvider provider) {
            this.serverUrlProvider = provider;
            return this;
        }

        public Builder setAppVersionName(String appVersionName) {
            this.appVersionName = appVersionName;
            return this;
        }

        /**
         * The config keeps a reference to this builder rather than copying its fields, so later
         * setter calls on the same builder also change a config already built.
         */
        public StarkAdConfig build() {
            return new StarkAdConfig(this);
        }
    }
}
