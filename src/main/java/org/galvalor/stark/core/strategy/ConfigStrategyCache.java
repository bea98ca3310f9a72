/*
 * Turns a map of source id to a config string such as "ath0:111,xyz:222" into OfferPools without
 * any network call. Each valid "key:id" pair whose key StringCache maps to a class name becomes a
 * one-offer group, numbered in config order. buildStrategies is the entry point; fetchStrategies
 * always returns null.
 */
package org.galvalor.stark.core.strategy;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.galvalor.stark.core.ad.model.Offer;
import org.galvalor.stark.core.ad.model.OfferPool;
import org.galvalor.stark.openapi.StringCache;

public class ConfigStrategyCache extends StrategyFetcher {
    protected static String defaultValue = "";
    private static ConfigStrategyCache instance;
    private final String listSeparator = ",";
    private final String pairSeparator = ":";
    /**
     * If a source key ends in "0", replaceAll removes every "0" in it. For example "ath0" becomes
     * "ath" and "a0b0" becomes "ab".
     */
    private final String zeroSuffix = "0";
    /**
     * Compared case-insensitively after the zeros are removed. A match gives the offer extra "1";
     * any other key gives "2".
     */
    private final String athenaType = "ath";

    public static ConfigStrategyCache getInstance() {
        if (instance == null) {
            synchronized (ConfigStrategyCache.class) {
                if (instance == null) {
                    instance = new ConfigStrategyCache();
                }
            }
        }
        return instance;
    }

    private ConfigStrategyCache() {
    }

    @Override
    public Map<String, OfferPool> fetchStrategies(Context context, String placementId, String... sourceIds) {
        // Pools from this class come only from buildStrategies.
        return null;
    }

    /**
     * A null or empty config gives null rather than an empty map. Entries whose pool comes back
     * null (null context, empty source id or empty placementId) are left out. Every offer built in
     * one call shares one load timestamp.
     */
    public Map<String, OfferPool> buildStrategies(Context context, String placementId, Map<String, String> config) {
        if (null == config || config.size() == 0) {
            return null;
        }
        Map<String, OfferPool> strategies = new HashMap<>();
        long loadTimestamp = System.currentTimeMillis();
        OfferPool pool;
        for (Map.Entry<String, String> entry : config.entrySet()) {
            String sourceId = entry.getKey();
            String adSourcesConfig = entry.getValue();
            pool = buildStrategy(context, sourceId, placementId, adSourcesConfig, loadTimestamp);
            if (null != pool) {
                strategies.put(sourceId, pool);
            }
        }
        return strategies;
    }

    /**
     * Each pool starts with status "0" and fallback 3207. The fallback is cleared once any offer
     * is added, so a config with no usable pair yields a pool that still carries 3207.
     */
    private OfferPool buildStrategy(Context context, String sourceId, String consumerId, String adSourcesConfig, long loadTimestamp) {
        if (null == context || TextUtils.isEmpty(sourceId) || TextUtils.isEmpty(consumerId)) {
            return null;
        }
        OfferPool pool = new OfferPool(sourceId);
        pool.setName(consumerId);
        pool.setStatus("0");
        pool.fallback = new StrategyException("3207");

        if (!TextUtils.isEmpty(adSourcesConfig)) {
            int page = 0;
            String[] adSources = adSourcesConfig.split(listSeparator);
            if (adSources.length != 0) {
                String adSource;
                for (String source : adSources) {
                    if (TextUtils.isEmpty(source)) {
                        continue;
                    }
                    // The split must give exactly two non-empty parts. "a:b:c" gives three parts
                    // and "a:" gives one, because split drops trailing empty strings, so both are
                    // skipped.
                    String[] adSourceConfig = source.split(pairSeparator);
                    if (adSourceConfig.length == 2
                            && !TextUtils.isEmpty(adSourceConfig[0])
                            && !TextUtils.isEmpty(adSourceConfig[1])) {
                        adSource = adSourceConfig[0];
                        if (adSource.endsWith(zeroSuffix)) {
                            adSource = adSource.replaceAll(zeroSuffix, "");
                        }
                        // An empty class name skips the pair before page is incremented, so
                        // accepted pairs get pages 1, 2, 3 with no gaps. Index is always 1.
                        String className = StringCache.get(context, adSource);
                        if (!TextUtils.isEmpty(className)) {
                            List<Offer> offers = new ArrayList<>();
                            Offer offer = new Offer();
                            offer.setExtra(adSource.equalsIgnoreCase(athenaType) ? "1" : "2");
                            page++;
                            offer.setPage(page);
                            offer.setIndex(1);
                            offer.setLoadTime(loadTimestamp);
                            offer.setClassName(className);
                            // The id is wrapped as {"ad_pid": "<id>"}. That text is stored as the
                            // url and parsed together with the class name.
                            String offerConfig = "{\"ad_pid\": \"" + adSourceConfig[1] + "\"}";
                            offer.setUrl(offerConfig);
                            offer.parseConfig(className, offerConfig);
                            offers.add(offer);
                            pool.addOfferGroup(offers);
                            pool.fallback = null;
                        }
                    }
                }
            }
        }
        return pool;
    }
}
