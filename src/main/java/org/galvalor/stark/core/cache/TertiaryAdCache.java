/*
 * Lazily built singleton AdCache of WrappedAd; because getInstance is synchronised, only one
 * instance is ever created.
 */
package org.galvalor.stark.core.cache;

import org.galvalor.stark.core.wrapperads.WrappedAd;

public class TertiaryAdCache extends AdCache<WrappedAd> {

    private static TertiaryAdCache instance;

    private TertiaryAdCache() {
    }

    public static synchronized TertiaryAdCache getInstance() {
        if (instance == null) instance = new TertiaryAdCache();
        return instance;
    }
}
