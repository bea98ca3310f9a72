/*
 * Parameter holder for interstitials that keeps all of NativeAdParameter unchanged.
 */
package org.galvalor.stark.core.interstitial;

import org.galvalor.stark.core.nativead.NativeAdParameter;

public class InterstitialAdHolder extends NativeAdParameter {
    @Override
    public String toString() {
        return super.toString();
    }
}
