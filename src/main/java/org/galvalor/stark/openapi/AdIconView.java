/*
 * FrameLayout subclass whose binding methods fill the icon container held by a NativeViewHolder
 * rather than this view. bindIcon goes through bindIconView with no view, which builds a
 * CENTER_CROP ImageView and loads the URL through ImageHelper; getAdIconImageView then returns
 * that ImageView.
 */
package org.galvalor.stark.openapi;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.galvalor.stark.core.nativead.NativeViewHolder;

public class AdIconView extends FrameLayout {

    /**
     * Set only by the null-iconView path; it stays null, or keeps the previous ImageView, when a
     * caller-supplied view is bound.
     */
    ImageView imageView;

    public AdIconView(@NonNull Context context) {
        this(context,null);
    }

    public AdIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AdIconView(@NonNull Context context, @Nullable AttributeSet attrs,int defStyleAttr) {
        super(context, attrs,defStyleAttr);
    }



    /**
     * Returns early when the holder or its icon container is null. Clearing the container first
     * keeps repeated binds from stacking views. A supplied iconView is resized to fill the
     * container, and if it already has a parent, addView throws IllegalStateException. With no
     * view, an empty or null url leaves the new ImageView blank.
     */
    public void bindIconView(View iconView, NativeViewHolder nativeAd,String url){
        if(nativeAd ==null||nativeAd.getIconView()==null){
            return;
        }
        if(iconView ==null){
            nativeAd.getIconView().removeAllViews();
            imageView = new ImageView(nativeAd.getIconView().getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            nativeAd.getIconView().addView(imageView);
            if(!TextUtils.isEmpty(url)) {
                ImageHelper.loadImageSimple(imageView,url);
            }

        }else {
            nativeAd.getIconView().removeAllViews();
            iconView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            nativeAd.getIconView().addView(iconView);
        }
    }

    public void bindIcon(NativeViewHolder nativeAd,String url){
        bindIconView(null,nativeAd,url);
    }
    public ImageView getAdIconImageView(){
        return imageView;
    }


}
