/*
 * Collects the offers served for one placement as a list of offer groups, with a cache window
 * (startTime plus cacheDuration) and an on/off status. isReady, hasOffers and hasValidOffers all
 * call removeExpired first, so every readiness query also prunes and mutates the groups. The
 * public fallback exception stands in for offers when judging passive readiness.
 */
package org.galvalor.stark.core.ad.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.galvalor.stark.core.strategy.StrategyException;

public class OfferPool {
    private String name;
    // in milliseconds
    private long cacheDuration;
    private long startTime; // in milliseconds
    private String status; // 1: ON, 2: OFF
    private String placementId;
    private List<List<Offer>> offerGroups;
    public StrategyException fallback;

    public OfferPool(String placementId) {
        this.placementId = placementId;
    }

    /**
     * Null or empty groups are ignored; the outer list is created on the first accepted group.
     */
    public void addOfferGroup(List<Offer> group) {
        if (group != null && group.size() != 0) {
            if (offerGroups == null) {
                offerGroups = new ArrayList<>();
            }
            offerGroups.add(group);
        }
    }

    public List<List<Offer>> getOfferGroups() {
        return offerGroups;
    }

    /**
     * Clears the materials of only the first offer whose description equals desc, searching groups
     * in insertion order, and returns true for that match; an empty desc or no match returns
     * false.
     */
    public boolean clearMaterials(String desc) {
        if (offerGroups != null && offerGroups.size() != 0 && !TextUtils.isEmpty(desc)) {
            for (List<Offer> offers : offerGroups) {
                for (Offer offer : offers) {
                    if (desc.equals(offer.getDescription())) {
                        offer.clearMaterials();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCacheDuration() {
        return cacheDuration;
    }

    public void setCacheDuration(long cacheDuration) {
        this.cacheDuration = cacheDuration;
    }

    // status
    public boolean isOpen() {
        return "1".equals(status);
    }

    public boolean isClosed() {
        return "2".equals(status);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getPlacementId() {
        return placementId;
    }

    // active: needs a fresh offer; otherwise the cache window must still be open
    public boolean isReady(boolean active) {
        // Active mode needs at least one offer that is not outdated. Passive mode needs the cache
        // window open and either a fallback or any non-empty group.
        return (active && hasValidOffers(true))
            || (!active && isWithinWindow() && (fallback != null || hasValidOffers(false)));
    }

    public boolean hasOffers() {
        return hasValidOffers(false);
    }

    public boolean hasValidOffers(boolean requireFresh) {
        removeExpired();
        if (offerGroups == null || offerGroups.size() == 0) {
            return false;
        }
        for (List<Offer> offers : offerGroups) {
            if (offers != null && offers.size() != 0) {
                if (requireFresh) {
                    for (Offer offer : offers) {
                        if (!offer.isOutdated()) {
                            return true;
                        }
                    }
                } else {
                    // With requireFresh false this returns true for the first non-empty group,
                    // even when its offers are enabled ones whose materials removeExpired has just
                    // cleared.
                    return true; // at least one valid offer is enough
                }
            }
        }
        return false;
    }

    private boolean isWithinWindow() {
        long now = System.currentTimeMillis();
        // Example: startTime 10000, cacheDuration 5000: now 12000 gives true, now 16000 gives
        // false; any time before startTime also gives true.
        return now < startTime || now < startTime + cacheDuration;
    }

    private void removeExpired() {
        if (offerGroups == null || offerGroups.size() == 0) {
            return;
        }
        for (List<Offer> offers : offerGroups) {
            if (offers == null || offers.size() == 0) {
                continue;
            }
            // Walking from the end lets remove(i) shift only entries already visited.
            for (int i = offers.size() - 1; i >= 0; i--) { // reverse order
                Offer offer = offers.get(i);
                if (offer == null) {
                    offers.remove(i);
                    continue;
                }
                boolean available = offer.isAvailable();
                // Kept untouched: available offers still fresh, and unavailable offers not past
                // loadTime plus ttl. Every other offer is either cleared and kept, if enabled, or
                // removed. A disabled offer with ttl of zero or less never expires, so it stays.
                if ((available && !offer.isOutdated()) || (!available && !offer.isExpired())) {
                    // do nothing
                    continue;
                }
                // clear or remove expired offer
                if (offer.isEnabled()) {
                    offer.clearMaterials();
                } else {
                    offers.remove(i);
                }
            }
        }
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
