package org.galvalor.stark.config;

import android.content.Context;
import android.text.TextUtils;

import org.dorravio.api.prop.PlainProperties;

/**
 * Single shared view of the "stark_global.prop" properties, loaded through PlainProperties. Typed
 * getters return defaults when keys are missing, and several also replace invalid values with
 * those defaults.
 */
public class StarkConfig extends PlainProperties {

    private static StarkConfig sConfig;

    private StarkConfig(Context context) {
        super(context, "stark_global.prop");
    }

    /**
     * Built once from the application context. Later calls ignore their context argument.
     */
    public static StarkConfig getInstance(Context context) {
        if (sConfig == null) {
            synchronized (StarkConfig.class) {
                if (sConfig == null) {
                    sConfig = new StarkConfig(context.getApplicationContext());
                }
            }
        }
        return sConfig;
    }

    public long getExpiredMinutes(String adSourceTag) {
        long defaultTime = 45;
        // The key is built from the source tag, for example "ac" gives "ac.expired.t.minutes". A
        // zero or negative value falls back to 45.
        long result = getLong(adSourceTag + ".expired.t.minutes", defaultTime);
        if (result <= 0) {
            result = defaultTime;
        }
        return result;
    }

    public long getSourceTimeoutSeconds(String adSourceTag) {
        long defaultTime = 30;
        // Same scheme with the suffix ".source.t.second": a zero or negative value becomes 30.
        long result = getLong(adSourceTag + ".source.t.second", defaultTime);
        if (result <= 0) {
            result = defaultTime;
        }
        return result;
    }

    public boolean isSplashOn() {
        // Missing means 1, so splash is on by default; any positive value also counts as on.
        return getInt("is.s.on", 1) > 0;
    }

    public int getAdShowTimeoutMs() {
        int defaultValue = 3000;
        int result = getInt("ad.s.out.ms", defaultValue);
        // Only negative values are replaced by 3000; 0 is returned as is.
        if (result < 0) {
            result = defaultValue;
        }
        return result;
    }

    public int getOfferUploadCount() {
        int defaultValue = 10;
        int result = getInt("offer.c.u.count", defaultValue);
        return result;
    }

    public boolean isOfferEnabled() {
        // Only the exact value 1 enables offers; a missing key defaults to 1.
        return getInt("offer.c.e", 1) == 1;
    }

    public int getOfferUploadInterval() {
        return getInt("offer.c.u.interval.m", 60);
    }

    public String getOfferUrl() {
        return get("offer.c.url", "");
    }

    public boolean isEnabledForKey(String key) {
        // -1 marks a missing key, so an explicit -1 is treated the same as no entry. An explicit
        // value enables the key only when it is 1. A missing key means enabled, except "test_001",
        // which defaults to off.
        int value = getInt(key, -1);
        boolean v;
        if (value != -1) {
            v = value == 1;
        } else {
            if (TextUtils.equals("test_001", key)) {
                v = false;
            } else {
                v = true;
            }
        }
        return v;
    }
}
