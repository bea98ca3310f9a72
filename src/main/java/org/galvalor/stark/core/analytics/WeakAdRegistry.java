/*
 * Maps cache-key hashes to ads through weak references, so registering an ad does not keep it
 * alive; every method is synchronised on the class.
 */
package org.galvalor.stark.core.analytics;

import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.galvalor.stark.core.nativead.BaseStaticNativeAd;

public class WeakAdRegistry {

    private static HashMap<String, WeakReference<BaseStaticNativeAd>> registry = new HashMap<>(32);

    public static synchronized void register(BaseStaticNativeAd ad) {
        if (ad != null) {
            // An ad with an empty cache key is not registered; a second ad with the same key
            // replaces the first.
            String hash = ad.parameter.getCacheKey();
            if (TextUtils.isEmpty(hash)) {
                return;
            }
            if (registry == null) {
                registry = new HashMap<>(32);
            }
            registry.put(hash, new WeakReference<>(ad));
        }
    }

    public static synchronized void unregister(String hash) {
        if (registry != null && !TextUtils.isEmpty(hash)) {
            registry.remove(hash);
        }
    }

    public static synchronized BaseStaticNativeAd lookup(String hash) {
        BaseStaticNativeAd ad = null;
        if (!TextUtils.isEmpty(hash) && registry != null) {
            WeakReference<BaseStaticNativeAd> reference = registry.get(hash);
            // Null when the hash is unknown or the ad has already been garbage-collected; the
            // stale entry stays until unregister removes it.
            ad = reference == null ? null : reference.get();
        }
        return ad;
    }
}
