/*
 * Typed accessors over CloudConfig remote values, each falling back to a hard-coded default or to
 * manifest metadata read through GameContext.context. Nothing is cached: every getter queries
 * CloudConfig on each call, so a remote update is seen at the next read.
 */
package org.galvalor.stark.game.ads.config;

import org.dorravio.library.CloudConfig;
import org.galvalor.stark.common.AppUtils;
import org.galvalor.stark.game.context.GameContext;

public class RemoteAdConfig {
    private static volatile RemoteAdConfig instance;

    public static RemoteAdConfig getInstance() {
        if (instance == null) {
            synchronized (RemoteAdConfig.class) {
                if (instance == null) {
                    instance = new RemoteAdConfig();
                }
            }
        }
        return instance;
    }

    public String getRewardPosition() {
        // The manifest integer is turned into a string so it can serve as the default for a string
        // key.
        return CloudConfig.getString("p2q1ra", String.valueOf(AppUtils.getMetaDataInt(GameContext.context, "game.reward.ad.position")));
    }

    public String getInterstitialPosition() {
        return CloudConfig.getString("T8gshi", String.valueOf(AppUtils.getMetaDataInt(GameContext.context, "game.interstitial.ad.position")));
    }

    public String getStandbyInterstitialPosition() {
        // Returns null without asking CloudConfig when GameContext.context is not set yet.
        return GameContext.context == null ? null : CloudConfig.getString("4rfwaD",
                AppUtils.getMetaDataString(GameContext.context, "game.interstitial.standby.ad.position"));
    }

    public boolean isStandbyEnabled() {
        return CloudConfig.getInt("1G7SADW", 0) == 1;
    }

    public String getStandbyStrategy() {
        return CloudConfig.getString("53DDEe", AppUtils.getMetaDataString(GameContext.context, "game.interstitial.standby.ad.strategy"));
    }

    public boolean isAdEnabled() {
        // Compared as a string, so only the exact value "1" enables ads; the default "1" keeps ads
        // on when the key is absent.
        return CloudConfig.getString("EHKP5qo", "1").equals("1");
    }

    public boolean isRewardPreloadEnabled() {
        return CloudConfig.getInt("4Gihy4m", 1) == 1;
    }

    public boolean isAutoShowEnabled() {
        return CloudConfig.getInt("phrI1S", 1) == 1;
    }

    public int getFirstLoadCount() {
        return CloudConfig.getInt("CP9yuJT", 2);
    }

    public int getMaxRetries() {
        return CloudConfig.getInt("wH4msU7", 2);
    }

    public int getMode() {
        return CloudConfig.getInt("Sy2Mrf", 1);
    }

    /**
     * Only the types "re" and "in" are recognised; any other string, including null, gives false.
     * Both types are off by default.
     */
    public boolean isPositionEnabled(String type){
        boolean enabled = false;
        if ("re".equals(type)) {
            enabled = CloudConfig.getInt("2PEsfM6", 0) == 1;
        } else if("in".equals(type)) {
            enabled = CloudConfig.getInt("x9nWJB", 0) == 1;
        }
        return enabled;
    }

    public int getRetryInterval(String type) {
        int value = 1000;
        if ("re".equals(type)) {
            value = CloudConfig.getInt("jPLDI7N", value);
        } else if ("in".equals(type)) {
            value = CloudConfig.getInt("4cyB0h", value);
        }
        // Negative remote values fall back to 1000, but zero is kept, and AdFrequencyLimiter
        // treats zero as reward quota switched off. Unknown types get 1000.
        return value < 0 ? 1000 : value;
    }

    public int getMaxShowCount(String type) {
        int value = 3;
        if ("re".equals(type)) {
            value = CloudConfig.getInt("RG6sw4e", value);
        } else if ("in".equals(type)) {
            value = CloudConfig.getInt("5PA7S5S", value);
        }
        // Negative values become 3; zero is kept. With a limit of zero, every AdFrequencyLimiter
        // interstitial check exceeds the limit and resets the counter.
        return value < 0 ? 3 : value;
    }

    public long getShowDelayMillis(String type) {
        long delayMillis = 0;
        if ("re".equals(type)) {
            delayMillis = CloudConfig.getLong("gaxqr7G", delayMillis);
        } else if ("in".equals(type)) {
            delayMillis = CloudConfig.getLong("3qIUgS", delayMillis);
        }
        // The remote value is in seconds: a stored 5 returns 5000 ms, and a negative value returns
        // 0.
        return (delayMillis < 0 ? 0 : delayMillis) * 1000;
    }

    public long getCacheExpiryMillis(String type) {
        long delayMillis = 180;
        if ("re".equals(type)) {
            delayMillis = CloudConfig.getLong("EHqnCic", delayMillis);
        } else if ("in".equals(type)) {
            delayMillis = CloudConfig.getLong("nDub3k", delayMillis);
        }
        // Also in seconds, defaulting to 180 and so returning 180000 ms; a negative value likewise
        // returns 180000 ms.
        return (delayMillis < 0 ? 180 : delayMillis) * 1000;
    }

    public String getInterstitialUnitId() {
        return CloudConfig.getString("ugR9cA", AppUtils.getMetaDataString(GameContext.context, "mopub.interstitial.unit.id"));
    }

    public String getRewardUnitId() {
        return CloudConfig.getString("vactPJ0", AppUtils.getMetaDataString(GameContext.context, "mopub.reward.unit.id"));
    }

    public long getTimeoutMillis() {
        // Seconds with no range check: the default of 15 returns 15000 ms.
        return CloudConfig.getLong("UarOvMm", 15L) * 1000L;
    }

    public boolean isCacheEnabled() {
        return CloudConfig.getInt("Xa6Ypv3", 1) == 1;
    }

    public String getSecondaryKey() {
        return CloudConfig.getString("DG2bB7H","");
    }

    public String getPlacementId() {
        return CloudConfig.getString("t4E93b","");
    }

    public long getRewardWindowMillis() {
        long delayMillis = CloudConfig.getLong("WGu8ieQ", 0L);
        // Clamped at zero and scaled by 1000, like the other delays that are stored in seconds.
        return (delayMillis < 0 ? 0 : delayMillis) * 1000;
    }

    public int getMinInterval() {
        int value = CloudConfig.getInt("iyPmSv", 0);
        // Negative values become 0.
        return value < 0 ? 0 : value;
    }

    public int getFailureLimit() {
        int value = CloudConfig.getInt("pPnnXfw", 3);
        // Negative values become the default of 3.
        return value < 0 ? 3 : value;
    }

    public int getPreloadCount() {
        // Returned as stored, with no range check.
        return CloudConfig.getInt("napoxVe", 3);
    }

}
