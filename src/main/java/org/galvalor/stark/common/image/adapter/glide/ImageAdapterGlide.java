/*
 * Implements ImageLoader by forwarding each override to a public static helper that builds a Glide
 * request. The helpers cover batch preloading with one aggregate callback, loading a bitmap into a
 * view or a bare target, download-only to a file, and loading a local resource. The network loads
 * use the application context, cache source data on disk, skip animation, request high priority
 * and centre-crop bitmaps.
 */
package org.galvalor.stark.common.image.adapter.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.galvalor.stark.openapi.AdIcon;
import org.galvalor.stark.openapi.ImageCallbacks.ImagesCallback;
import org.galvalor.stark.openapi.ImageCallbacks.LoadCallback;
import org.galvalor.stark.openapi.ImageLoader;

public class ImageAdapterGlide extends ImageLoader {

    @Override
    public void preLoadImage(final Context context, final ArrayList<String> imageUrls,
        final ImagesCallback imageListener) {
        glidePreLoadImage(context, imageUrls, imageListener);
    }

    @Override
    public void loadImage(final Context context, final String url, final ImageView imageView,
        Drawable defaultDrawable, Drawable errorDrawable, LoadCallback<Bitmap> loadMonitor) {
        glideLoadImage(context, url, imageView, defaultDrawable, errorDrawable, loadMonitor);
    }

    @Override
    public void loadImage(final Context context, final String url,
        LoadCallback<Bitmap> loadMonitor) {
        glideLoadImage(context, url, loadMonitor);
    }

    @Override
    public void downloadOnly(Context context, String url,
        LoadCallback<File> loadMonitor) {
        glideDownloadOnly(context, url, loadMonitor);
    }

    @Override
    public void loadLocalResource(Context context, Integer resId, ImageView imageView) {
        glideLoadResourceId(context, resId, imageView);
    }

    public static void glidePreLoadImage(final Context context, final ArrayList<String> imageUrls,
        final ImagesCallback imageListener) {
        // When any argument is null or the list is empty, nothing is requested and no callback
        // fires.
        if (context != null && imageUrls != null && !imageUrls.isEmpty() && imageListener != null) {
            // The counter starts at the URL count and drops once per finished load. anyFailures
            // blocks onLoaded after any failure and keeps later failures from reporting again.
            final AtomicInteger imageCounter = new AtomicInteger(imageUrls.size());
            final AtomicBoolean anyFailures = new AtomicBoolean(false);
            // Icons are added in completion order, so the list passed to onLoaded may not follow
            // the order of imageUrls.
            final ArrayList<AdIcon> imageContainers = new ArrayList<AdIcon>();

            for (final String url : imageUrls) {
                // An empty URL fails the whole batch and stops issuing requests. Loads already
                // started for earlier URLs still run, but they can no longer trigger onLoaded.
                if (TextUtils.isEmpty(url)) {
                    anyFailures.set(true);
                    imageListener.onFailed();
                    break;
                }

                SimpleTarget<Bitmap> simpleTarget = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                        AdIcon drawableContainer = new AdIcon(url, drawable);
                        imageContainers.add(drawableContainer);
                        // Only the last decrement can fire onLoaded, and only if nothing failed.
                        // With three URLs, the third success takes the counter from 1 to 0.
                        if (imageCounter.decrementAndGet() == 0 && !anyFailures.get()) {
                            imageListener.onLoaded(imageContainers);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable drawable) {
                        super.onLoadFailed(e, drawable);
                        // getAndSet reports whether a failure was already recorded, so among load
                        // failures only the first calls onFailed.
                        final boolean failureReported = anyFailures.getAndSet(true);
                        imageCounter.decrementAndGet();
                        if (!failureReported) {
                            imageListener.onFailed();
                        }
                    }
                };

                // Each URL gets its own target. Using the application context ties the request to
                // the application rather than to an Activity's lifecycle.
                Glide.with(context.getApplicationContext())
                    .load(url)
                    .asBitmap()
                    .dontAnimate()
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .centerCrop()
                    .into(simpleTarget);
            }
        }
    }

    /**
     * Loads a bitmap without a view and reports it to loadMonitor. A null context means no request
     * and no callback.
     */
    public static void glideLoadImage(Context context, String url, LoadCallback<Bitmap> loadMonitor) {
        if (context != null) {
            SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                    loadMonitor.onSuccess(resource);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    loadMonitor.onFailure(e, url);
                }
            };

            // DiskCacheStrategy.SOURCE keeps the original downloaded data on disk rather than the
            // cropped result.
            Glide.with(context.getApplicationContext()).load(url).
                asBitmap().
                dontAnimate().
                diskCacheStrategy(DiskCacheStrategy.SOURCE).
                priority(Priority.HIGH).
                centerCrop().
                into(target);
        }

    }

    public static void glideLoadImage(Context context, final String url, ImageView imageView, Drawable defaultDrawable,
        Drawable errorDrawable, final LoadCallback<Bitmap> loadMonitor) {
        // Skips everything when the view or context is null. Otherwise the view shows
        // defaultDrawable while loading and errorDrawable on failure.
        if (imageView != null && context != null) {
            // The callback is held weakly. If nothing else references it, it may be collected and
            // the result goes unreported, while the view is still updated.
            final WeakReference<LoadCallback<Bitmap>> weakReference = new WeakReference<>(loadMonitor);
            Glide.with(context.getApplicationContext()).load(url).asBitmap()
                .placeholder(defaultDrawable)
                .error(errorDrawable)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .priority(Priority.HIGH)
                .centerCrop().into(new BitmapImageViewTarget(imageView) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // The super call puts the bitmap into the view before the callback runs.
                    super.onResourceReady(resource, glideAnimation);
                    if (weakReference.get() != null) {
                        weakReference.get().onSuccess(resource);
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // The super call shows the error drawable in the view before reporting.
                    super.onLoadFailed(e, errorDrawable);
                    if (weakReference.get() != null) {
                        weakReference.get().onFailure(e, url);
                    }
                }
            });
        }
    }

    /**
     * Fetches the URL into Glide's disk cache and hands back the cached File. loadMonitor may be
     * null, but context must be non-null because it is dereferenced directly.
     */
    public static void glideDownloadOnly(Context context, final String url, LoadCallback<File> loadMonitor) {

        Glide.with(context.getApplicationContext())
            .load(url)
            .downloadOnly(new SimpleTarget<File>() {
                @Override
                public void onResourceReady(File resource, GlideAnimation<? super File> animation) {
                    if (loadMonitor != null) {
                        loadMonitor.onSuccess(resource);
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    if (loadMonitor != null) {
                        loadMonitor.onFailure(e, url);
                    }
                }
            });
    }

    /**
     * Uses the given context rather than the application context, so the request follows that
     * context's lifecycle. skipMemoryCache bypasses the in-memory cache on every call.
     */
    public static void glideLoadResourceId(Context context, Integer resId, ImageView imageView) {
        Glide.with(context)
            .load(resId)
            .skipMemoryCache(true)
            .dontAnimate()
            .into(imageView);
    }
}
