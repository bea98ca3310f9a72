package com.sylatec.library;

import org.zenlatec.analytics.AnalyticsModule;

public class ACB extends AnalyticsModule {
    @Override
    public String getServerUrl() {
        return BuildConfig.ALEX_URL;
    }

    @Override
    public String getAdvertisementServerUrl() {
        return BuildConfig.ALEX_ADVERTISEMENT_URL;
    }

    @Override
    public boolean isRealtimeMode() {
        return true;
    }
}
