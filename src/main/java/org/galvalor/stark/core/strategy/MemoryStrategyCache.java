/*
 * Keeps two in-memory LruCaches of OfferPool. checkedCache is filled by the loaded callbacks and
 * read by fetchStrategies, but only while splash is on. uncheckedCache is filled by the updated
 * callbacks and read by getStrategies regardless of splash. A hit is returned as the cached object
 * itself after it is marked with status "1" and, when a name is given, renamed. So the stored pool
 * is changed in place.
 */
package org.galvalor.stark.core.strategy;

import android.content.Context;
import android.text.TextUtils;
import android.util.LruCache;

import java.util.HashMap;
import java.util.Map;

import org.galvalor.stark.config.StarkConfigHelper;
import org.galvalor.stark.core.ad.model.OfferPool;

public class MemoryStrategyCache extends StrategyFetcher {
    private static MemoryStrategyCache instance;
    protected static String defaultValue = "";
    /**
     * Holds pools from onStrategyLoaded and onStrategiesLoaded, with a maximum size of 32 as
     * measured by sizeOf.
     */
    private final LruCache<String, OfferPool> checkedCache = new LruCache<String, OfferPool>(32) {
        @Override
        protected int sizeOf(String key, OfferPool value) {
            return entrySize(key, value);
        }

        protected int entrySize(String key, OfferPool value) {
            return checkedCache.size();
        }
    };

    /**
     * Holds pools from onStrategyUpdated and onStrategiesUpdated, with the same maximum of 32.
     */
    private final LruCache<String, OfferPool> uncheckedCache = new LruCache<String, OfferPool>(32) {
        @Override
        protected int sizeOf(String key, OfferPool value) {
            return entrySize(key, value);
        }

        protected int entrySize(String key, OfferPool value) {
            return uncheckedCache.size();
        }
    };

    public static MemoryStrategyCache getInstance() {
        if (instance == null) {
            synchronized (MemoryStrategyCache.class) {
                if (instance == null) {
                    instance = new MemoryStrategyCache();
                }
            }
        }
        return instance;
    }

    private MemoryStrategyCache() {
    }

    @Override
    public Map<String, OfferPool> fetchStrategies(Context context, String placementId, String... sourceIds) {
        // Passing placementId as the name renames every hit to the placement. With force false,
        // nothing is returned while splash is off.
        return getCached(placementId, sourceIds, checkedCache);
    }

    @Override
    public Map<String, OfferPool> getStrategies(Context context, String placementId, String... sourceIds) {
        // An empty name keeps each pool's own name, and force true bypasses the splash flag.
        return collectCached("", sourceIds, uncheckedCache, true);
    }

    @Override
    public void onStrategyLoaded(Context context, String placementId, OfferPool pool) {
        checkedCache.put(placementId, pool);
    }

    @Override
    public void onStrategiesLoaded(Context context, Map<String, OfferPool> map) {
        if (null == map || map.size() == 0) {
            return;
        }
        // A null value evicts its key instead of being stored, because LruCache does not accept
        // null values.
        for (Map.Entry<String, OfferPool> entry : map.entrySet()) {
            if (null == entry.getValue()) {
                checkedCache.remove(entry.getKey());
                continue;
            }
            checkedCache.put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public void onStrategyUpdated(Context context, String placementId, OfferPool pool) {
        uncheckedCache.put(placementId, pool);
    }

    @Override
    public void onStrategiesUpdated(Context context, Map<String, OfferPool> map) {
        if (null == map || map.size() == 0) {
            return;
        }
        for (Map.Entry<String, OfferPool> entry : map.entrySet()) {
            if (null == entry.getValue()) {
                uncheckedCache.remove(entry.getKey());
                continue;
            }
            uncheckedCache.put(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public boolean removeStrategy(Context context, String placementId, String impressionTracking) {
        // Drops the unchecked entry, then asks the checked pool to clear materials for the
        // impression tracking value. Returns clearMaterials' result, or false when no checked pool
        // exists.
        if (null != checkedCache) {
            uncheckedCache.remove(placementId);
        }
        if (null != checkedCache) {
            OfferPool pool = checkedCache.get(placementId);
            return null != pool && pool.clearMaterials(impressionTracking);
        }
        return false;
    }

    private Map<String, OfferPool> getCached(String name, String[] sourceIds, LruCache<String, OfferPool> cache) {
        return collectCached(name, sourceIds, cache, false);
    }

    /**
     * Returns null when not forced and splash is off, or when no ids are given. Otherwise the map
     * holds only hits. Example: ids {a, b} with only a cached gives {a: pool} with status "1", and
     * b has no entry.
     */
    private Map<String, OfferPool> collectCached(String name, String[] sourceIds, LruCache<String, OfferPool> cache, boolean force) {
        if (force || StarkConfigHelper.isSplashOn()) {
            if (null == sourceIds || sourceIds.length == 0 || null == cache) {
                return null;
            }
            Map<String, OfferPool> pools = new HashMap<>();
            for (String sourceId : sourceIds) {
                OfferPool pool = cache.get(sourceId);
                if (null == pool) {
                    cache.remove(sourceId);
                } else {
                    if (!TextUtils.isEmpty(name)) {
                        pool.setName(name);
                    }
                    pool.setStatus("1");
                    pools.put(sourceId, pool);
                }
            }
            return pools;
        }
        return null;
    }
}
