/*
 * Stores and reads OfferPools through the StrategyDatabase singleton. Each database call is
 * wrapped so any exception becomes null or false. Single-pool callbacks wrap the pool in a
 * one-entry map keyed by placementId and reuse the batch methods. Loaded pools go through
 * replaceStrategies and updated pools through saveStrategies.
 */
package org.galvalor.stark.core.strategy;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.galvalor.stark.config.StarkConfigHelper;
import org.galvalor.stark.core.ad.model.OfferPool;

/**
 * Strategy cache backed by the local strategy database.
 */
public class DbStrategyCache extends StrategyFetcher {
    private static DbStrategyCache instance;
    protected static String defaultValue = "";

    public static DbStrategyCache getInstance() {
        if (instance == null) {
            synchronized (DbStrategyCache.class) {
                if (instance == null) {
                    instance = new DbStrategyCache();
                }
            }
        }
        return instance;
    }

    private DbStrategyCache() {
    }

    @Override
    public Map<String, OfferPool> fetchStrategies(Context context, String placementId, String... sourceIds) {
        // Reads only when splash is on and at least one id is given; otherwise returns null.
        if (StarkConfigHelper.isSplashOn() && null != sourceIds && sourceIds.length != 0) {
            try {
                return StrategyDatabase.getInstance(context).loadStrategies(placementId, sourceIds);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    @Override
    public Map<String, OfferPool> getStrategies(Context context, String placementId, String... sourceIds) {
        // Unlike fetchStrategies, this ignores the splash flag. It loads through the overload that
        // takes an empty name and true.
        if (null != sourceIds && sourceIds.length != 0) {
            try {
                return StrategyDatabase.getInstance(context).loadStrategies("", true, sourceIds);
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    @Override
    public void onStrategyLoaded(Context context, String placementId, OfferPool pool) {
        // Routing through the batch method keeps the empty-map guard and the exception handling in
        // one place.
        Map<String, OfferPool> map = new HashMap<>();
        map.put(placementId, pool);
        onStrategiesLoaded(context, map);
    }

    @Override
    public void onStrategiesLoaded(Context context, Map<String, OfferPool> map) {
        // A null or empty map is ignored, so nothing is written.
        if (null == map || map.size() == 0) {
            return;
        }
        try {
            StrategyDatabase.getInstance(context).replaceStrategies(map);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onStrategyUpdated(Context context, String placementId, OfferPool pool) {
        Map<String, OfferPool> map = new HashMap<>();
        map.put(placementId, pool);
        onStrategiesUpdated(context, map);
    }

    @Override
    public void onStrategiesUpdated(Context context, Map<String, OfferPool> map) {
        if (null == map || map.size() == 0) {
            return;
        }
        try {
            StrategyDatabase.getInstance(context).saveStrategies(map, true);
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean removeStrategy(Context context, String placementId, String impressionTracking) {
        try {
            // True only when clearResource reports a count above zero. A database exception also
            // gives false.
            return StrategyDatabase.getInstance(context).clearResource(placementId, impressionTracking) > 0L;
        } catch (Exception ignored) {
        }
        return false;
    }
}
