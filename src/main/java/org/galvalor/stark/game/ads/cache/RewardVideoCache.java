/*
 * Keeps loaded rewarded video ads in a singleton list ordered by ascending weight, with a capacity
 * read once from the remote config's first-load count. Loaders add ads and check isFull to decide
 * whether to fetch more, and show paths poll the head of the list. Polling, the class-name listing
 * and removeInvalid each destroy and drop entries that are not loaded or have expired, and only
 * those paths shrink the list. Only addAd is synchronized; the other methods read and change the
 * list without a lock.
 */
package org.galvalor.stark.game.ads.cache;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.galvalor.stark.game.ads.config.RemoteAdConfig;
import org.galvalor.stark.game.ads.interstitial.InterstitialCache;
import org.galvalor.stark.openapi.RewardVideoAd;

public class RewardVideoCache {

    private List<RewardVideoAd> ads = new ArrayList<>();
    /**
     * Read only in the constructor, so later config changes don't resize the cache.
     */
    private int capacity;
    private static RewardVideoCache instance;

    private RewardVideoCache() {
        capacity = RemoteAdConfig.getInstance().getFirstLoadCount();
    }

    public static RewardVideoCache getInstance() {
        RewardVideoCache inst = instance;
        if (inst == null) {
            synchronized (InterstitialCache.class) {
                inst = instance;
                if (inst == null) {
                    inst = new RewardVideoCache();
                    instance = inst;
                }
            }
        }
        return inst;
    }

    public boolean isEmpty() {
        return ads.isEmpty();
    }

    /**
     * An ad is usable only while it is loaded and not expired.
     */
    private boolean isValid(RewardVideoAd ad) {
        return ad != null && ad.isAdLoaded() && !ad.isExpired();
    }

    /**
     * Builds a comma-terminated list such as "A,B," from the class names of usable ads, skipping
     * blank names and names containing FacebookReward; unusable ads are destroyed and removed
     * along the way.
     */
    public String getSampleClassNames() {
        StringBuilder builder = new StringBuilder();
        if (ads.isEmpty()) {
            return builder.toString();
        }

        Iterator<RewardVideoAd> iterator = ads.iterator();
        while (iterator.hasNext()) {
            RewardVideoAd ad = iterator.next();
            if (!isValid(ad)) {
                ad.destroy();
                iterator.remove();
                continue;
            }

            String sampleClassName = ad.getSampleClassName();
            if (!TextUtils.isEmpty(sampleClassName) && !sampleClassName.contains("FacebookReward")) {
                builder.append(ad.getSampleClassName()).append(",");
            }
        }

        return builder.toString();
    }

    /**
     * Takes from the front, which after sorting holds the lowest weight; stale ads are destroyed
     * and skipped, so null means nothing usable was left.
     */
    public RewardVideoAd poll() {
        while (!ads.isEmpty()) {
            RewardVideoAd ad = ads.remove(0);
            if (ad == null) {
                continue;
            } else if (isValid(ad)) {
                return ad;
            } else {
                ad.destroy();
            }
        }
        return null;
    }

    public synchronized void addAd(RewardVideoAd ad) {
        ads.add(ad);
        sortByWeight();
    }

    /**
     * Counts entries without pruning, so with capacity 2 two expired ads still make this true.
     */
    public boolean isFull() {
        return ads.size() >= capacity;
    }

    public boolean hasAds() {
        return !isEmpty();
    }

    public void removeInvalid() {
        if (!ads.isEmpty()) {
            Iterator<RewardVideoAd> iterator = ads.iterator();
            while (iterator.hasNext()) {
                RewardVideoAd ad = iterator.next();
                if (!isValid(ad)) {
                    ad.destroy();
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Sorts ascending by weight: weights 5 and 2 end up as 2 then 5, so poll hands out the
     * weight-2 ad first.
     */
    private void sortByWeight() {
        if (ads.isEmpty() || ads.size() <= 1)
            return;
        Collections.sort(ads, new Comparator<RewardVideoAd>() {
            @Override
            public int compare(RewardVideoAd rewardVideoAd, RewardVideoAd t1) {
                return compareByWeight(rewardVideoAd, t1);
            }

            public int compareByWeight(RewardVideoAd ad1, RewardVideoAd ad2) {
                return ad1.getWeight() - ad2.getWeight();
            }
        });

    }
}
