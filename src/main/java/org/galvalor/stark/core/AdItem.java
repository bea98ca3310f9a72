/*
 * Base for ad entries with a public weight and a subclass-defined expiry check.
 */
package org.galvalor.stark.core;

public abstract class AdItem {
    public int weight;

    public abstract boolean isExpired();
}
