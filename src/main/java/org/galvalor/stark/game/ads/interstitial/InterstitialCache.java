/*
 * Keeps a single process-wide pool of loaded interstitial ads, ordered by weight and capped by a
 * size read from remote config when the instance is created. Callers add ads as they finish
 * loading, check isFull to skip further loads, and poll the lowest-weight usable ad to show. An ad
 * is usable only if it is non-null, loaded, not expired and not destroyed. poll, getAdClassNames
 * and removeInvalid destroy and drop each ad that fails this check.
 */
package org.galvalor.stark.game.ads.interstitial;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.galvalor.stark.game.ads.config.RemoteAdConfig;
import org.galvalor.stark.openapi.InterstitialWrapperAd;

/**
 * 广告池
 */
public class InterstitialCache {
    private static InterstitialCache instance;
    private List<InterstitialWrapperAd> ads = new ArrayList<>();
    /**
     * Read once at construction, so later changes to the remote value do not affect an existing
     * pool.
     */
    private int maxSize = RemoteAdConfig.getInstance().getMaxRetries();

    private InterstitialCache() {
    }

    /**
     * Double-checked creation: the lock is taken only while the instance is still null, and the
     * second null check stops two threads that both passed the first check from each creating one.
     */
    public static InterstitialCache getInstance() {
        if (instance == null) {
            synchronized (InterstitialCache.class) {
                if (instance == null) {
                    instance = new InterstitialCache();
                }
            }
        }
        return instance;
    }

    public boolean isEmpty() {
        return ads.isEmpty();
    }

    private boolean isValid(InterstitialWrapperAd ad) {
        return ad != null && ad.isAdLoaded() && !ad.isExpired() && !ad.isDestroyed();
    }

    public InterstitialWrapperAd poll() {
        InterstitialWrapperAd ret;
        while (!ads.isEmpty()) {
            ret = ads.remove(0);
            if (ret == null) {
                continue;
            }

            if (isValid(ret)) {
                return ret;
            }

            ret.destroy();
        }

        return null;
    }

    /**
     * Re-sorts after every add, so the head that poll inspects first is the ad with the smallest
     * weight.
     */
    public synchronized void add(InterstitialWrapperAd ad) {
        ads.add(ad);
        sortByWeight();
    }

    /**
     * Compares with >=, so a cap of 3 reports full at 3 ads, and a cap of 0 or less reports full
     * even when the pool is empty.
     */
    public boolean isFull() {
        return ads.size() >= maxSize;
    }

    public String getAdClassNames() {
        StringBuilder names = new StringBuilder();
        if (ads.isEmpty()) {
            return names.toString();
        }

        for (Iterator<InterstitialWrapperAd> iterator = ads.iterator(); iterator.hasNext(); ) {
            InterstitialWrapperAd ad = iterator.next();
            if (!isValid(ad)) {
                ad.destroy();
                iterator.remove();
                continue;
            }

            String className = ad.getSampleClassName();
            if (TextUtils.isEmpty(className)) {
                continue;
            }
            if (className.contains("UnityInterstitial") || className.contains("IronSourceInterstitial")) {
                names.append(ad.getSampleClassName());
                names.append(",");
            }
        }

        return names.toString();
    }

    public boolean isNotEmpty() {
        return !isEmpty();
    }

    public void removeInvalid() {
        if (ads.isEmpty()) {
            return;
        }

        for (Iterator<InterstitialWrapperAd> iterator = ads.iterator(); iterator.hasNext(); ) {
            InterstitialWrapperAd ad = iterator.next();
            if (!isValid(ad)) {
                ad.destroy();
                iterator.remove();
            }
        }
    }

    /**
     * Sorts ascending by weight, so weights 5, 1, 3 end up as 1, 3, 5. Collections.sort is stable,
     * so ads of equal weight keep their insertion order.
     */
    private void sortByWeight() {
        if (ads.isEmpty() || ads.size() <= 1) {
            return;
        }

        Collections.sort(ads, new Comparator<InterstitialWrapperAd>() {
            @Override
            public int compare(InterstitialWrapperAd o1, InterstitialWrapperAd o2) {
                return o1.getWeight() - o2.getWeight();
            }
        });
    }
}
