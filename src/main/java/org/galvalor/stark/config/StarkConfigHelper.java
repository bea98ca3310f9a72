/*
 * Static shortcuts to the StarkConfig singleton, fetched through StarkCore's context on each call.
 * The two timing getters convert the stored minutes and seconds to milliseconds.
 */
package org.galvalor.stark.config;

import org.galvalor.stark.core.StarkCore;

public class StarkConfigHelper {

    /**
     * Creates the singleton early, so later lookups reuse the already loaded properties.
     */
    public static void init() {
        StarkConfig.getInstance(StarkCore.getContext());
    }

    public static long getExpiredMillis(String adSourceTag) {
        final long MILLIS_UNIT = 60 * 1000;
        // The default of 45 minutes becomes 45 × 60,000 = 2,700,000 ms.
        return StarkConfig.getInstance(StarkCore.getContext()).getExpiredMinutes(adSourceTag) * MILLIS_UNIT;
    }

    public static long getSourceTimeoutMillis(String adSourceTag) {
        final long MILLIS_UNIT = 1000;
        // The default of 30 seconds becomes 30,000 ms.
        return StarkConfig.getInstance(StarkCore.getContext()).getSourceTimeoutSeconds(adSourceTag) * MILLIS_UNIT;
    }

    public static boolean isSplashOn() {
        return StarkConfig.getInstance(StarkCore.getContext()).isSplashOn();
    }

    public static int getAdShowTimeoutMs() {
        return StarkConfig.getInstance(StarkCore.getContext()).getAdShowTimeoutMs();
    }

    public static int getOfferUploadCount() {
        return StarkConfig.getInstance(StarkCore.getContext()).getOfferUploadCount();
    }

    public static boolean isOfferEnabled() {
        return StarkConfig.getInstance(StarkCore.getContext()).isOfferEnabled();
    }

    public static int getOfferUploadInterval() {
        return StarkConfig.getInstance(StarkCore.getContext()).getOfferUploadInterval();
    }

    public static String getOfferUrl() {
        return StarkConfig.getInstance(StarkCore.getContext()).getOfferUrl();
    }


}
