package org.galvalor.stark.core.interstitial;

import org.galvalor.stark.core.AdParameter;

public class InterstitialAdHolder extends AdParameter {
    @Override
    public String toString() {
        return super.toString();
    }
}
