/*
 * Load listener typed to RewardVideoAd, adding nothing to AdLoadListener2.
 */
package org.galvalor.stark.openapi;

import org.galvalor.stark.core.AdLoadListener2;

public interface RewardVideoAdListener extends AdLoadListener2<RewardVideoAd> {
}
