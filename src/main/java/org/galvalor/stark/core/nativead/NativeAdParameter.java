/*
 * Holds the settings for a native ad request on top of the base AdParameter: display scene, style,
 * and flags for preparation and playback. A new instance starts with scene UN_KNOW, style
 * NATIVE_CARD and every flag false.
 */
package org.galvalor.stark.core.nativead;

import org.galvalor.stark.core.AdParameter;
import org.galvalor.stark.openapi.AdInfo;

public class NativeAdParameter extends AdParameter {
    public AdInfo.ShowScene containerType;
    public AdInfo.NativeStyle nativeStyle;
    public boolean shouldPrepareIcon;
    public boolean shouldPrepareBanner;
    public boolean autoReport;
    public boolean preload;
    public boolean startMuted;

    public NativeAdParameter() {
        containerType = AdInfo.ShowScene.UN_KNOW;
        nativeStyle = AdInfo.NativeStyle.NATIVE_CARD;
    }


    /**
     * Only the scene, the style and the two prepare flags are appended; autoReport, preload and
     * startMuted are left out of the output.
     */
    @Override
    public String toString() {
        return super.toString() + "\n NativeAdContainerType =" + containerType
                + "\n mNativeAdStyle =" + nativeStyle
                + "\n shouldPrepareIcon =" + shouldPrepareIcon
                + "\n shouldPrepareBanner =" + shouldPrepareBanner;
    }
}
