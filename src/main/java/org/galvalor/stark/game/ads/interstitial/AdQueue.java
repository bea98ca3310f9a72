/*
 * Holds standby interstitial ads in insertion order and hands them out first in, first out,
 * dropping any that can no longer be used. An ad counts as usable only if it is non-null, loaded,
 * not expired and not destroyed. poll, getAdClassNames and removeInvalid all apply this check, and
 * they destroy and remove each ad that fails it. getAdClassNames also builds a comma-terminated
 * list of the usable ads' sample class names that match one of two substrings.
 */
package org.galvalor.stark.game.ads.interstitial;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.galvalor.stark.openapi.InterstitialWrapperAd;

public class AdQueue {
    private List<InterstitialWrapperAd> ads = new ArrayList<>();

    public boolean isEmpty() {
        return ads.isEmpty();
    }

    public int size() {
        return ads.size();
    }

    private boolean isValid(InterstitialWrapperAd ad) {
        return ad != null && ad.isAdLoaded() && !ad.isExpired() && !ad.isDestroyed();
    }

    /**
     * Removes ads from the head until a usable one is found, destroying each discarded ad on the
     * way, and returns null once the list runs out. For example, [expired, valid] destroys the
     * first ad and returns the second.
     */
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

    public synchronized void add(InterstitialWrapperAd ad) {
        ads.add(ad);
    }

    /**
     * Returns "" when nothing matches; otherwise each matching name is followed by a comma, so two
     * matches give "A,B," with a trailing comma. Unusable ads are pruned as a side effect.
     */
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
}
