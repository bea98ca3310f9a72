/*
 * Load listener typed to InterstitialWrapperAd, adding nothing to AdLoadListener2.
 */
package org.galvalor.stark.openapi;

import org.galvalor.stark.core.AdLoadListener2;

public interface InterstitialAdListener extends AdLoadListener2<InterstitialWrapperAd> {
}
