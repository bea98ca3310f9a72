/*
 * Native impression and click events plus a close event for interstitials.
 */
package org.galvalor.stark.openapi;

public interface InterstitialEventListener extends NativeEventListener {

    public void onAdClosed();
}
