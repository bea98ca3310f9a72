/*
 * Describes one ad slot: a priority, an integer state, a key and alias, and an insertion-ordered
 * map from group name to the single OfferPool serving that group.
 */
package org.galvalor.stark.core.ad.model;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class Slot {
    private int priority = 0;
    private int state;
    private String key;
    private String alias;
    private Map<String, OfferPool> pools; // group, a group can only have one pool

    /**
     * Only state 1 counts as enabled; the default state 0 and every other value mean disabled.
     */
    public boolean isDisabled() {
        return state != 1;
    }

    /**
     * A null or empty group is ignored; putting an existing group replaces its pool. getPools
     * returns null until the first accepted put.
     */
    public void putPool(String group, OfferPool pool) {
        if (!TextUtils.isEmpty(group)) {
            if (pools == null) {
                // keeps insertion order
                pools = new LinkedHashMap<>();
            }
            pools.put(group, pool);
        }
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public Map<String, OfferPool> getPools() {
        return pools;
    }

}
