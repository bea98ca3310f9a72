/*
 * Holds one offer queued by the parallel worker, with its offset and placement id copied out.
 */
package org.galvalor.stark.core.loader2;

import org.galvalor.stark.core.ad.model.Offer;

public class LoadItem {
    public Offer adSource;
    public int priority;
    public String unitId;
}
