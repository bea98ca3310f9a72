/*
 * Singleton factory choosing the ImageLoader implementation. A class registered through
 * putImageLoader is instantiated fresh on every call. Otherwise, or when that instantiation fails,
 * a Glide-backed adapter is built if Glide is on the classpath. The registered class is static and
 * so shared process-wide.
 */
package org.galvalor.stark.common.image;

import android.util.Log;

import org.galvalor.stark.common.image.adapter.glide.ImageAdapterGlide;
import org.galvalor.stark.openapi.ImageLoader;

public final class ImageLoadFactory {

    private static final boolean DEBUG = false;
    private static String TAG = ImageLoadFactory.class.getSimpleName();

    public static final ImageLoadFactory INSTANCE = new ImageLoadFactory();

    private ImageLoadFactory() {
        TAG = ImageLoadFactory.class.getSimpleName();
    }

    private static Class<? extends ImageLoader> imageLoader;

    public final void putImageLoader(Class<? extends ImageLoader> classIml) {
        // Null is ignored, so a registration cannot be cleared; a later non-null class replaces
        // the earlier one.
        if (classIml != null) {
            imageLoader = classIml;
        }
    }

    public final ImageLoader createImageLoader() {
        ImageLoader iml;
        if (imageLoader == null) {
            iml = createDefaultImageLoader();
            if (null == iml) {
                // Thrown only when nothing is registered and Glide is absent. The fallback in the
                // catch below does not throw, so that path can return null.
                throw new IllegalArgumentException("Please select the default picture frame");
            }
        } else {
            try {
                // Class.newInstance requires an accessible no-argument constructor.
                iml = imageLoader.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                /**
                 * 自定义层出现异常，直接使用默认的imageloader
                 */
                iml = createDefaultImageLoader();
            }
        }

        return iml;
    }

    public final ImageLoader createDefaultImageLoader() {

        ImageLoader iml = null;
        try {

            // check Glide is available
            Class<?> glideClassReference = Class.forName("com.bumptech.glide.Glide");
            // Class.forName throws ClassNotFoundException when Glide is absent; that leaves iml
            // null, which callers must handle.
            if (glideClassReference != null) {
                iml = new ImageAdapterGlide();
            }

        } catch (ClassNotFoundException e) {

            if (DEBUG) {
                Log.e(TAG, "#createDefaultImageLoader: Error " + e);
            }

        }

        return iml;
    }
}
