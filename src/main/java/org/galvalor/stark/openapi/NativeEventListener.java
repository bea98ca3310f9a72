/*
 * Two ad lifecycle callbacks: one for impression, one for click.
 */
package org.galvalor.stark.openapi;

public interface NativeEventListener {

    public void onAdImpressed();

    public void onAdClicked();
}
