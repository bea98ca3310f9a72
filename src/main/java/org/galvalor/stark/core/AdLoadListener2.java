/*
 * Load callback that receives either the loaded item or an AdErrorCode.
 */
package org.galvalor.stark.core;

public interface AdLoadListener2<T extends AdItem> {
    void onAdLoaded(T item);

    void onAdFail(AdErrorCode errorCode);
}
