package org.galvalor.stark.core.strategy;

import android.content.Context;

import org.galvalor.stark.core.ad.model.OfferPool;

import java.util.Map;

/**
 * Only fetchStrategies must be implemented. The callbacks do nothing and the lookup methods return
 * null or false unless a subclass overrides them.
 */
public abstract class StrategyFetcher {

    //*********************************************************************************************
    // Fields
    //*********************************************************************************************
    protected static String mDefaultTag = "";

    /**
     * Returns {@code null} unless overridden.
     *
     * @param context   a context
     * @param exceptTag a tag
     * @param unitIds   the ids of the units
     * @return a map of strategies keyed by unit id
     */
    public Map<String, OfferPool> getStrategies(Context context,
                                                String exceptTag,
                                                String... unitIds) throws StrategyException {
        // Callers must handle null, since that is the default result.
        return null;
    }

    /**
     * @param context   a context
     * @param exceptTag a tag
     * @param unitId    the ids of the units
     * @return a map of strategies keyed by unit id
     */
    public abstract Map<String, OfferPool> fetchStrategies(Context context,
                                                           String exceptTag,
                                                           String... unitId) throws StrategyException;


    /**
     * @param context   a context
     * @param exceptTag a tag
     * @param strategy  the loaded strategy
     */
    public void onStrategyLoaded(Context context, String exceptTag, OfferPool strategy) {
    }

    /**
     * @param context    a context
     * @param strategies strategies keyed by unit id
     */
    public void onStrategiesLoaded(Context context, Map<String, OfferPool> strategies) {
    }

    /**
     * @param context   a context
     * @param exceptTag a tag
     * @param strategy  the updated strategy
     */
    public void onStrategyUpdated(Context context, String exceptTag, OfferPool strategy) {
    }

    /**
     * @param context    a context
     * @param strategies strategies keyed by unit id
     */
    public void onStrategiesUpdated(Context context, Map<String, OfferPool> strategies) {
    }

    /**
     * @param context   a context
     * @param exceptTag a tag
     * @param unitId    the id of the unit
     * @return {@code false} unless overridden
     */
    public boolean removeStrategy(Context context, String exceptTag, String unitId) {
        return false;
    }

}
