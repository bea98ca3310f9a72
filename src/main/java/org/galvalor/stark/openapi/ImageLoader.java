/*
 * Abstract image-loading back end that ImageHelper obtains from a factory. An implementation
 * supplies loading into a view, loading to a callback, batch preloading and file download.
 */
package org.galvalor.stark.openapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

public abstract class ImageLoader{

    public abstract void loadLocalResource(Context context,Integer resId, ImageView imageView);

    public abstract void loadImage(Context context,String url,ImageView imageView, Drawable placeHolder, Drawable error, ImageCallbacks.LoadCallback<Bitmap> callback);

    /**
     * Delivers the Bitmap only through the callback, with no target view.
     */
    public abstract void loadImage(Context context,String url, ImageCallbacks.LoadCallback<Bitmap> callback);

    public abstract void preLoadImage(Context context, final ArrayList<String> iconUrlALs,
             ImageCallbacks.ImagesCallback imagesLoadListener);

    /**
     * Reports the downloaded File rather than a decoded image.
     */
    public abstract void downloadOnly(Context context,String uri,ImageCallbacks.LoadCallback<File> callback);

}
