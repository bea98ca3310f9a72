package org.galvalor.stark.core.cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.galvalor.stark.core.BaseAd;

/**
 * Ads cached per placement id, each placement's entries kept sorted by ascending status.
 */
public class AdCache<Ad extends BaseAd> {
    /**
     * Placement id to ads by keyword. Each map's iteration order is the order in which ads are
     * searched.
     */
    private HashMap<String, LinkedHashMap<String, Ad>> caches;

    public AdCache() {
        caches = new HashMap<>();
    }

    /**
     * Does not remove anything. The ad under adUnitId counts if it is available, whatever its
     * status. Otherwise any available ad with status at or below priority counts.
     */
    public boolean hasValidAd(final String placementId, final String adUnitId, final int priority) {
        boolean hasValidAd = false;
        final LinkedHashMap<String, Ad> cache = caches.get(placementId);
        if (cache != null && !cache.isEmpty()) {

            //first : get by adUnitId from cache
            Ad ad = cache.get(adUnitId);
            if (ad != null && ad.isAvailable()) {
                hasValidAd = true;
                return hasValidAd;
            } else {

                // check: loop find from cache
                for (Map.Entry<String, Ad> cacheEntry : cache.entrySet()) {
                    Ad cacheAd = cacheEntry.getValue();
                    if (cacheAd.isAvailable()) {
                        if (cacheAd.getStatus() <= priority) {
                            hasValidAd = true;
                            return hasValidAd;
                        }
                    }
                }

            }
        }

        return hasValidAd;
    }

    /**
     * Removes and returns the first available ad whose status is not above the given priority.
     */
    public Ad pollAd(final String placementId, final int priority) {
        final LinkedHashMap<String, Ad> cache = caches.get(placementId);
        if (cache != null && !cache.isEmpty()) {

            // Unavailable ads are skipped but left in the cache.
            for (Iterator<HashMap.Entry<String, Ad>> iterator = cache.entrySet().iterator(); iterator.hasNext(); ) {
                Ad ad = null;
                HashMap.Entry<String, Ad> entry = iterator.next();
                ad = entry.getValue();
                if (ad != null && ad.isAvailable() && ad.getStatus() <= priority) {
                    // return valid ad, and remove it from list
                    iterator.remove();
                    return ad;
                }
            }
        }
        return null;
    }

    /**
     * Removes entries from the front until an available ad is found, regardless of status, and returns it.
     */
    public Ad pollFirstAd(final String placementId) {
        final LinkedHashMap<String, Ad> cache = caches.get(placementId);
        if (cache != null && !cache.isEmpty()) {

            for (Iterator<HashMap.Entry<String, Ad>> iterator = cache.entrySet().iterator(); iterator.hasNext(); ) {
                Ad ad = null;
                HashMap.Entry<String, Ad> entry = iterator.next();
                ad = entry.getValue();
                // Removed before the check, so unavailable ads met along the way are discarded as
                // well.
                iterator.remove();
                if (ad != null && ad.isAvailable()) {
                    return ad;
                }
            }
        }
        return null;
    }

    /**
     * Like pollAd, but falls back to the ad stored under keyword.
     */
    public Ad takeAd(final String placementId, final String keyword, final int priority) {
        final LinkedHashMap<String, Ad> cache = caches.get(placementId);// placement ad cache list
        if (cache != null && !cache.isEmpty()) {
            // 1. take the first available ad whose status is not above the priority
            for (Iterator<HashMap.Entry<String, Ad>> iterator = cache.entrySet().iterator(); iterator.hasNext(); ) {
                HashMap.Entry<String, Ad> entry = iterator.next();
                Ad ad;
                ad = entry.getValue();
                if (ad != null && ad.isAvailable() && ad.getStatus() <= priority) {
                    // return valid ad, and remove it from list
                    iterator.remove();
                    return ad;
                }
            }


            // 2. otherwise remove the ad stored under the keyword
            Ad ad = cache.remove(keyword);
            if (ad != null && ad.isAvailable()) {
                return ad;
            }
        }
        return null;
    }

    public void putAd(final String placementId, final String keyword, final Ad ad) {
        final LinkedHashMap<String, Ad> cache = caches.get(placementId);

        if (cache == null) {

            LinkedHashMap<String, Ad> newCache = new LinkedHashMap<>();

            // A new placement holds a single ad, so it needs no sort.
            newCache.put(keyword, ad);

            caches.put(placementId, newCache);
        } else {
            // An existing keyword is replaced, and the sort then decides its position.
            cache.put(keyword, ad);

            sortByPriority(placementId, cache);
        }
    }

    // Rebuilds the placement's cache ordered by ascending status
    private void sortByPriority(final String placementId,
                                final LinkedHashMap<String, Ad> data) {

        LinkedHashMap<String, Ad> sortedCache = new LinkedHashMap<String, Ad>();
        List<Map.Entry<String, Ad>> entryList
                = new ArrayList<>(
                data.entrySet());
        // Collections.sort is stable, so equal statuses keep their earlier order. For example,
        // statuses 2a, 1, 2b become 1, 2a, 2b.
        Collections.sort(entryList, new Comparator<Map.Entry<String, Ad>>() {
            @Override
            public int compare(Map.Entry<String, Ad> o1, Map.Entry<String, Ad> o2) {
                Ad adItem1 = o1.getValue();
                Ad adItem2 = o2.getValue();
                Integer status1 = adItem1.getStatus();
                Integer status2 = adItem2.getStatus();

                return status1.compareTo(status2);
            }
        });

        for (Map.Entry<String, Ad> adItem : entryList) {
            sortedCache.put(adItem.getKey(), adItem.getValue());
        }

        // Swaps in a new map object, so a reference to the old map no longer reflects later puts.
        caches.put(placementId, sortedCache);
    }
}
