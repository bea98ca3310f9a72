/*
 * Static entry points that obtain an ImageLoader from ImageLoadFactory on each call and delegate
 * to it. When the factory returns null, the call does nothing and no callback fires.
 */
package org.galvalor.stark.openapi;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import java.util.ArrayList;

import org.galvalor.stark.common.Preconditions;
import org.galvalor.stark.common.image.ImageLoadFactory;

public class ImageHelper {

    public static void preLoadImages(@NonNull Context context,@NonNull ArrayList<String> iconURLs,
                                @NonNull ImageCallbacks.ImagesCallback listener) {
        ImageLoader imageLoader = ImageLoadFactory.INSTANCE.createImageLoader();
        if(imageLoader!=null){
            imageLoader.preLoadImage(context,iconURLs,listener);
        }

    }

    public static void loadImage(@NonNull final ImageView imageView,@NonNull final String url, final Drawable placeHolder,
                                 final Drawable error, final ImageCallbacks.LoadCallback callback) {
        // A failed check ends the call before any loader is created.
        if(!Preconditions.NoThrow.checkNotNull(imageView, "Cannot load image into null ImageView")) {
            return;
        }
        if(!Preconditions.NoThrow.checkNotNull(url, "Cannot load image with null url")){
            // A null url shows the error drawable; through loadImageSimple that drawable is null,
            // which clears the view.
            imageView.setImageDrawable(error);
            return;
        }
        ImageLoader imageLoader = ImageLoadFactory.INSTANCE.createImageLoader();
        if(imageView.getContext()!=null&&imageLoader!=null){
            // The loader receives the application context, not the view's own context, and is
            // skipped when the view has no context.
            imageLoader.loadImage(imageView.getContext().getApplicationContext(),url,imageView,placeHolder,error,callback);
        }

    }

    /**
     * No placeholder, error drawable or callback is given, so a failed load goes unreported.
     */
    public static void loadImageSimple(@NonNull final ImageView imageView,@NonNull final String url){
        loadImage(imageView,url,null,null,null);
    }
}
