/*
 * Finds the parts of an inflated ad layout by the ids in a ViewBinder and keeps each one under its
 * expected widget type. Companion.create does the lookups and records every found element in
 * holders, keyed by view id and tagged with its AdElementType. getClickableViews gathers the found
 * views for click registration, and getAdContainer exposes the media view as the banner frame. The
 * constructor is private, so instances come from Companion.create.
 */
package org.galvalor.stark.core.nativead;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.galvalor.stark.openapi.AdIconView;
import org.galvalor.stark.openapi.NativeMediaView;
import org.galvalor.stark.openapi.ViewBinder;

/**
 * This class is used to cache a NativeAd View and the inner View.
 */
public final class NativeViewHolder {

    /**
     * The one shared Companion instance through which callers reach create().
     */
    public static final Companion Companion = new Companion();
    private static final String TAG = "Stark.NativeViewHolder";
    private View view;
    private TextView titleView;
    private TextView textView;
    private TextView ctaView;
    private ImageView mainImageView;
    private AdIconView iconView;
    private ViewGroup adChoicesView;
    private NativeMediaView mediaView;
    private String tag;

    /**
     * Keyed by resource id, so equal ids in the binder collide. Example: if titleId equals textId,
     * the TEXT entry overwrites TITLE.
     */
    private HashMap<Integer, Companion.ElementHolder> holders = new HashMap<>();

    private NativeViewHolder() {
    }

    public final View getView() {
        return view;
    }

    public final void setView(View view) {
        this.view = view;
    }

    public final void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public final TextView getTitleView() {
        return titleView;
    }

    public final void setTextView(TextView textView) {
        this.textView = textView;
    }

    public final TextView getTextView() {
        return textView;
    }

    public final void setCtaView(TextView ctaView) {
        this.ctaView = ctaView;
    }

    public final TextView getCtaView() {
        return ctaView;
    }

    public final void setMainImageView(ImageView mainImageView) {
        this.mainImageView = mainImageView;
    }

    public final ImageView getMainImageView() {
        return mainImageView;
    }

    public final void setAdChoicesView(ViewGroup adChoicesView) {
        this.adChoicesView = adChoicesView;
    }

    public final ViewGroup getAdChoicesView() {
        return adChoicesView;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final void setMediaView(NativeMediaView mediaView) {
        this.mediaView = mediaView;
    }

    public final NativeMediaView getMediaView() {
        return mediaView;
    }

    // banners are placed in the media view's frame
    public final ViewGroup getAdContainer() {
        return mediaView;
    }

    public final void setIconView(AdIconView adIconView) {
        this.iconView = adIconView;
    }

    public final AdIconView getIconView() {
        return iconView;
    }

    public final HashMap<Integer, Companion.ElementHolder> getHolders() {
        return holders;
    }

    /**
     * @return clickable views
     */
    public final List<View> getClickableViews() {
        // Fixed order: title, text, call-to-action, main image, icon, ad choices, media. Missing
        // views are skipped, so a bare layout yields an empty list.
        List<View> clickableViews = new ArrayList<>();
        if (titleView != null) {
            clickableViews.add(titleView);
        }

        if (textView != null) {
            clickableViews.add(textView);
        }

        if (ctaView != null) {
            clickableViews.add(ctaView);
        }

        if (mainImageView != null) {
            clickableViews.add(mainImageView);
        }

        if (iconView != null) {
            clickableViews.add(iconView);
        }

        if (adChoicesView != null) {
            clickableViews.add(adChoicesView);
        }

        if (mediaView != null) {
            clickableViews.add(mediaView);
        }
        return clickableViews;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Statically create a {@link NativeViewHolder} from the View.
         */
        public final NativeViewHolder create(View view, ViewBinder viewBinder) {
            NativeViewHolder holder = new NativeViewHolder();
            holder.setView(view);
            try {
                // findViewById returns null for an absent id, and null fails instanceof, so a
                // missing view and a view of the wrong type both leave the field null.
                View textView = view.findViewById(viewBinder.titleId);
                holder.setTitleView(textView instanceof TextView ? (TextView) textView : null);

                View textView2 = view.findViewById(viewBinder.textId);
                holder.setTextView(textView2 instanceof TextView ? (TextView) textView2 : null);

                View textView3 = view.findViewById(viewBinder.callToActionId);
                holder.setCtaView(textView3 instanceof TextView ? (TextView) textView3 : null);

                View imageView = view.findViewById(viewBinder.mainImageId);
                holder.setMainImageView(imageView instanceof ImageView ? (ImageView) imageView : null);

                View view3 = view.findViewById(viewBinder.iconId);
                // The icon counts only if it is an AdIconView; a plain ImageView under iconId is
                // dropped.
                holder.setIconView(view3 instanceof AdIconView ? (AdIconView) view3 : null);

                View view4 = view.findViewById(viewBinder.adChoicesId);
                holder.setAdChoicesView(view4 instanceof ViewGroup ? (ViewGroup) view4 : null);

                View nativeMediaView = view.findViewById(viewBinder.mediaViewId);
                holder.setMediaView(nativeMediaView instanceof NativeMediaView ? (NativeMediaView) nativeMediaView : null);


                holder.setTag(viewBinder.tag);

                // Only views that were found get an entry. The ad choices view never gets one,
                // although it is still clickable.
                if (holder.getTitleView() != null) {
                    holder.getHolders().put(viewBinder.titleId,
                            new ElementHolder(AdElementType.TITLE, holder.getTitleView(), viewBinder.titleId));
                }

                if (holder.getTextView() != null) {
                    holder.getHolders().put(viewBinder.textId,
                            new ElementHolder(AdElementType.TEXT, holder.getTextView(), viewBinder.textId));
                }

                if (holder.getCtaView() != null) {
                    holder.getHolders().put(viewBinder.callToActionId,
                            new ElementHolder(AdElementType.CALL_TO_ACTION, holder.getCtaView(), viewBinder.callToActionId));
                }

                if (holder.getMainImageView() != null) {
                    holder.getHolders().put(viewBinder.mainImageId,
                            new ElementHolder(AdElementType.MAIN_IMAGE, holder.getMainImageView(), viewBinder.mainImageId));
                }

                if (holder.getIconView() != null) {
                    holder.getHolders().put(viewBinder.iconId,
                            new ElementHolder(AdElementType.ICON_IMAGE, holder.getIconView(), viewBinder.iconId));
                }

                if (holder.getMediaView() != null) {
                    holder.getHolders().put(viewBinder.mediaViewId,
                            new ElementHolder(AdElementType.MEDIA_VIEW, holder.getMediaView(), viewBinder.mediaViewId));
                }

            } catch (ClassCastException exception) {
                // On a ClassCastException, everything found so far is discarded and a blank holder
                // is returned, with no root view, no elements and an empty holders map.
                holder = new NativeViewHolder();
            }
            return holder;
        }

        /**
         * Container for a registered ad element and its view.
         */
        public static final class ElementHolder {
            /**
             * The view and its id are kept with the element type, and only the type has a getter
             * here.
             */
            private int viewId;
            private AdElementType elementType;
            private View view;

            public ElementHolder(AdElementType adElementType,
                                 View view, int viewId) {
                this.elementType = adElementType;
                this.view = view;
                this.viewId = viewId;
            }

            public final AdElementType getElementType() {
                return this.elementType;
            }
        }
    }
}
