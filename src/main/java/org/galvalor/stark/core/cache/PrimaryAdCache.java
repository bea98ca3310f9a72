/*
 * Lazily created, process-wide AdCache of WrappedAd; getInstance is synchronised, so concurrent
 * first calls share one instance.
 */
package org.galvalor.stark.core.cache;

import org.galvalor.stark.core.wrapperads.WrappedAd;

public class PrimaryAdCache extends AdCache<WrappedAd> {

    private static PrimaryAdCache instance;

    private PrimaryAdCache() {
    }

    public static synchronized PrimaryAdCache getInstance() {
        if (instance == null) instance = new PrimaryAdCache();
        return instance;
    }
}
