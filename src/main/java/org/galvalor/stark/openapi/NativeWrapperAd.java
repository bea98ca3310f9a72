/*
 * Wraps a static native ad, passes its queries straight to it and stores the application context.
 * Each of bindView, bindViewWithClickViews and registerView first checks isDisabled and does
 * nothing once the wrapped ad reports it is destroyed. Otherwise binding builds a view holder from
 * the binder and hands it, with the click views, to the ad.
 */
package org.galvalor.stark.openapi;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import java.util.List;

import org.galvalor.stark.core.AdItem;
import org.galvalor.stark.core.nativead.BaseStaticNativeAd;
import org.galvalor.stark.core.nativead.NativeViewHolder;

public class NativeWrapperAd extends AdItem {

    final Context appContext;
    final BaseStaticNativeAd nativeAd;
    public NativeWrapperAd(Context context,BaseStaticNativeAd nativeAd){
        // Keeps the application context rather than the caller's context.
        this.appContext = context.getApplicationContext();
        this.nativeAd = nativeAd;
    }

    public String getSampleClassName() {
        return nativeAd.getSampleClassName();
    }

    public String getUnitId() {
        return nativeAd.getUnitId();
    }

    /**
     * Whether binding and registering views is skipped for this ad
     * @return Whether the ad is disabled
     */
    public boolean isDisabled() {
        return nativeAd.isDestroyed();
    }

    @Override
    public boolean isExpired() {
        // Expiry is only reported here; unlike being destroyed, it does not stop binding or
        // registering.
        return nativeAd.isExpired();
    }


    public BaseStaticNativeAd getNativeAd(){
        return nativeAd;
    }
        public AdIcon getAdIcon(){
        return nativeAd.getAdIcon();

    }

    public void bindView(@NonNull ViewBinder viewBinder) {
        if (this.isDisabled()) {
        } else {
            this.bindViewWithClickViews(viewBinder, null);
        }
    }

    public void bindViewWithClickViews(@NonNull ViewBinder viewBinder, @NonNull List<View> clickViews) {
        if (this.isDisabled()) {
        } else {
            // The holder is built from the binder's root view together with the binder itself.
            NativeViewHolder
                    nativeViewHolder = NativeViewHolder.Companion.create(viewBinder.rootView, viewBinder);
            this.nativeAd.bindNativeView(nativeViewHolder, clickViews);
        }
    }

    public void registerView(@NonNull View view) {
        if (this.isDisabled()) {
        } else {
            // Registration passes the single view to the ad directly, without building a view
            // holder.
            this.nativeAd.bindView(view);
        }
    }

}
