/*
 * Holds one process-wide ad-loading filter supplied by the host app and consults it before ads
 * load. With no filter set, every request is allowed.
 */
package org.galvalor.stark.common;

import org.galvalor.stark.openapi.AdFilter;
import org.galvalor.stark.openapi.AdType;

public class StarkControl {
    private StarkControl() {
    }

    private static AdFilter mIAllowLoaderAdListener;

    /**
     * The first non-null filter sticks and later calls cannot replace it. A null argument leaves
     * the slot open.
     */
    public static void setAllowLoaderAdListener(AdFilter iAllowListener) {
        if (mIAllowLoaderAdListener == null) {
            mIAllowLoaderAdListener = iAllowListener;
        }
    }

    /**
     * Returns the registered filter or null; isStarkEnable below is the usual way to apply it.
     */
    public static AdFilter shouldIAllowLoaderAd() {
        return mIAllowLoaderAdListener;
    }

    /**
     * 由接入方设置的过滤器判断是否允许加载广告，未设置时默认允许
     * @param unitId
     * @param adpositionId
     * @param adType
     * @return true表示允许加载
     */
    public static boolean isStarkEnable(String unitId, String adpositionId, AdType adType){
        if (StarkControl.shouldIAllowLoaderAd() != null) {
            return StarkControl.shouldIAllowLoaderAd().isAllowLoaderAd(unitId, adpositionId, adType);
        } else {
            return true;
        }
    }

}
