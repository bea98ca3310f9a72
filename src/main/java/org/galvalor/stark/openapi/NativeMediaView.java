/*
 * FrameLayout subclass whose binding methods fill the media container held by a NativeViewHolder
 * rather than this view. bindMedia goes through bindMediaView with no view, which builds a
 * FIT_CENTER ImageView that fills the container and loads the URL through ImageHelper;
 * getMainImageView then returns it.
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

public class NativeMediaView extends FrameLayout {

    /**
     * Updated only by the null-mediaView path, so binding a caller's view leaves it null or at the
     * earlier ImageView.
     */
    ImageView imageView;

    public NativeMediaView(@NonNull Context context) {
        this(context,null);
    }

    public NativeMediaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public NativeMediaView(@NonNull Context context, @Nullable AttributeSet attrs,int defStyleAttr) {
        super(context, attrs,defStyleAttr);
    }



    /**
     * Returns early when the holder or its media container is null. The container is emptied
     * before each add so that rebinding replaces content. A supplied view that already has a
     * parent makes addView throw IllegalStateException, and an empty url leaves the built
     * ImageView blank.
     */
    public void bindMediaView(View mediaView, NativeViewHolder nativeAd,String url){
        if(nativeAd ==null||nativeAd.getMediaView()==null){
            return;
        }
        if(mediaView ==null){
            nativeAd.getMediaView().removeAllViews();
            imageView = new ImageView(nativeAd.getMediaView().getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            nativeAd.getMediaView().addView(imageView);
            if(!TextUtils.isEmpty(url)) {
                ImageHelper.loadImageSimple(imageView,url);
            }
        }else {
            nativeAd.getMediaView().removeAllViews();
            mediaView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            nativeAd.getMediaView().addView(mediaView);
        }
    }

    public void bindMedia(NativeViewHolder nativeAd,String url){
        bindMediaView(null,nativeAd,url);
    }


    public ImageView getMainImageView(){
        return imageView;
    }


}
