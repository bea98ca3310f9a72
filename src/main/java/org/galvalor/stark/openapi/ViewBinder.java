/*
 * View ids plus a root view that NativeWrapperAd uses to build a NativeViewHolder. Builder
 * collects the values and build copies them into final fields, with the extraIds map passed by
 * reference. Later Builder changes therefore do not alter a binder that is already built, except
 * through that shared map.
 */
package org.galvalor.stark.openapi;

import android.support.annotation.NonNull;
import android.view.View;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Container class used to map xml layout to NativeAd renderable properties.
 */
public class ViewBinder {

    public final int layoutId;
    public final int titleId;
    public final int textId;
    public final int mainImageId;
    public final int iconId;
    public final int callToActionId;
    public final int adChoicesId;
    public final int mediaViewId;
    public final String tag;
    /**
     * Shares the Builder's map; nothing here adds entries, so it is empty.
     */
    @NonNull public final Map<String, Integer> extraIds;
    public final View rootView;


    private ViewBinder(@NonNull Builder builder) {
        this.layoutId = builder.layoutId;
        this.titleId = builder.titleId;
        this.textId = builder.textId;
        this.mainImageId = builder.mainImageId;
        this.iconId = builder.iconId;
        this.callToActionId = builder.callToActionId;
        this.adChoicesId = builder.adChoicesId;
        this.extraIds = builder.extraIds;
        this.rootView = builder.rootView;
        this.tag = builder.tag;
        this.mediaViewId = builder.mediaViewId;
    }

    public static final class Builder {
        private final int layoutId;
        private int titleId;
        private int textId;
        private int mainImageId;
        private int iconId;
        private int callToActionId;
        private int adChoicesId;
        private int mediaViewId;
        @NonNull
        private Map<String, Integer> extraIds = Collections.emptyMap();
        private View rootView;
        private String tag;

        /**
         * layoutId is fixed at 0, and the emptyMap default is replaced here by a fresh HashMap.
         * iconId and tag have no setters, so they stay 0 and null, and any id left unset stays 0.
         */
        public Builder(View rootView) {
            this.layoutId = 0;
            this.extraIds = new HashMap<>();
            this.rootView = rootView;
        }

        @NonNull
        public final Builder setTitleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        @NonNull
        public final Builder setTextId(int textId) {
            this.textId = textId;
            return this;
        }

        @NonNull
        public final Builder setMainImageId(int mainImageId) {
            this.mainImageId = mainImageId;
            return this;
        }

        @NonNull public final Builder setCallToActionId(int callToActionId) {
            this.callToActionId = callToActionId;
            return this;
        }

        @NonNull public final Builder setAdChoicesId(int adChoicesId) {
            this.adChoicesId = adChoicesId;
            return this;
        }

        @NonNull public final Builder setMediaViewId(int mediaViewId) {
            this.mediaViewId = mediaViewId;
            return this;
        }

        /**
         * Each call makes a new binder, but all binders from one Builder share its single extraIds
         * map.
         */
        @NonNull public final ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
