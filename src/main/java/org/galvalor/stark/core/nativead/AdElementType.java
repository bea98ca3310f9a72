package org.galvalor.stark.core.nativead;

/**
 * Roles of the ad views NativeViewHolder registers by view id.
 */
public enum AdElementType {
    /**
     * AdElementType Type of ad element
     */
    TITLE,//title
    TEXT,//desc
    MAIN_IMAGE,//cover
    ICON_IMAGE,//icon
    CALL_TO_ACTION,//btn
    MEDIA_VIEW;
}
