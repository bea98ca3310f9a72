/*
 * Single shared AdCache of WrappedAd, created on the first getInstance call, which is synchronised
 * against concurrent creation.
 */
package org.galvalor.stark.core.cache;

import org.galvalor.stark.core.wrapperads.WrappedAd;

public class QuaternaryAdCache extends AdCache<WrappedAd> {

    private static QuaternaryAdCache instance;

    private QuaternaryAdCache() {
    }

    public static synchronized QuaternaryAdCache getInstance() {
        if (instance == null) instance = new QuaternaryAdCache();
        return instance;
    }
}
