/*
 * Failure callback receiving an AdErrorCode; its Ad type parameter appears in no method.
 */
package org.galvalor.stark.core;

public interface AdErrorListener<Ad extends BaseAd> {
    void onAdError(AdErrorCode errorCode);
}
