package com.miralor;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Loads an image by url, either handing it to a callback or placing it in an ImageView. The
 * maxWidth and maxHeight overloads take size limits.
 */
public abstract class ImageLoader {
    public abstract void load(Context context, String url);
    public abstract void load(Context context, String url, LoadCallback callback);
    public abstract void load(Context context, String url, int maxWidth, int maxHeight);
    public abstract void load(Context context, String url, LoadCallback callback, int maxWidth, int maxHeight);
    public abstract void loadTo(Context context, String url, ImageView imageView);
    public abstract void loadTo(Context context, String url, ImageView imageView, int maxWidth, int maxHeight);
    public abstract void clear(Context context);

    /**
     * Reports the result of a load as either a bitmap or an error message.
     */
    public interface LoadCallback {
        void onBitmapLoaded(Bitmap bitmap);

        void onLoadFailed(String errMsg);
    }
}
