/*
 * Process-wide AdCache of WrappedAd built lazily; the synchronised getInstance makes concurrent
 * first callers receive the same object.
 */
package org.galvalor.stark.core.cache;

import org.galvalor.stark.core.wrapperads.WrappedAd;

public class SecondaryAdCache extends AdCache<WrappedAd> {

    private static SecondaryAdCache instance;

    private SecondaryAdCache() {
    }

    public static synchronized SecondaryAdCache getInstance() {
        if (instance == null) instance = new SecondaryAdCache();
        return instance;
    }
}
