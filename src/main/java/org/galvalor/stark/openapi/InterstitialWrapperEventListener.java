/*
 * Marker type carrying all reward, close, impression and click callbacks unchanged.
 */
package org.galvalor.stark.openapi;

public interface InterstitialWrapperEventListener extends RewardVideoEventListener{


}
