/*
 * Base for one loaded ad, holding its identity, status, timestamps and typed request parameter.
 * Availability is left to subclasses.
 */
package org.galvalor.stark.core;

import java.util.HashSet;
import java.util.Set;

public abstract class BaseAd<Parmeter extends AdParameter> {
    public String adKey;
    public String sourceName;
    public String classTag;
    public String placementId;
    public int status;
    public Long loadTime;
    public Long showTime;
    public Parmeter parameter;
    /**
     * Both sets start empty and non-null; loadTime and showTime are boxed and may be null.
     */
    public Set<String> pendingIds = new HashSet<>();
    public Set<String> shownIds = new HashSet<>();

    public abstract boolean isAvailable();

    public int getStatus() {
        return status;
    }
}
