/*
 * Loads bitmaps from urls off the main thread, keeping a disk copy per url and an in-memory LRU of
 * decoded bitmaps. Every public load or loadTo call goes into loadInternal, which runs
 * loadFromCacheOrNetwork on the Bolts background executor. That method serves a memory hit
 * straight to the ImageView, or else decodes an existing disk file, or hands the url and file to
 * FileDownloadCallback.enqueue2. ImageTarget decodes, down-sampling to the requested size, then
 * reports to the callback and posts the bitmap to the view on the main thread. clear removes the
 * disk copies.
 */
package app.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import bolts.Task;

import com.miralor.download.FileDownloadCallback;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

import org.velraria.DigestUtils;
import org.velraria.NibbleUtils;
import org.apache.commons.io.FileUtils;

@SuppressLint("LongLogTag")
public class ImageLoader extends com.miralor.ImageLoader {
    /**
     * Shared by all ImageLoader instances. With LruCache's default size of one per entry, it keeps
     * at most 20 bitmaps, keyed by url.
     */
    private static BitmapCache cache = new BitmapCache();

    private static class BitmapCache extends LruCache<String, Bitmap> {
        public BitmapCache() {
            super(20);
        }

        /**
         * Forwards to LruCache's own entryRemoved; the override below routes every removal through
         * here.
         */
        protected void notifyEntryRemoved(boolean evicted, String key, Bitmap oldValue,
                                          Bitmap newValue) {
            super.entryRemoved(evicted, key, oldValue, newValue);
        }

        @Override
        protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
            notifyEntryRemoved(evicted, key, oldValue, newValue);
        }
    }

    /**
     * Disk copies live in the app's external files dir under "nox". Each file is named by a digest
     * of its url, so the same url always maps to the same file. Returns null when external storage
     * is unavailable.
     */
    private static File cacheFile(Context context, String url) {
        File apkCacheDir = context.getExternalFilesDir("nox");
        if (apkCacheDir == null) {
            return null;
        }

        if (!apkCacheDir.exists()) {
            apkCacheDir.mkdir();
        }
        return new File(apkCacheDir, DigestUtils.digestString(url));
    }

    @Override
    public void load(Context context, String url, LoadCallback callback) {
        loadInternal(context, url, callback, null, -1, -1);
    }

    @Override
    public void load(Context context, String url, LoadCallback callback, int expectedWidth,
                     int expectedHeight) {
        loadInternal(context, url, callback, null, expectedWidth, expectedHeight);
    }

    private void loadInternal(final Context context,
                              final String url,
                              final LoadCallback callback,
                              final ImageView imageView,
                              final int expectedWidth, final int expectedHeight) {
        // The callable runs on a background thread, so disk reads and decoding never block the
        // caller; its null result is discarded.
        Task.call(new Callable<Object>() {
            @Override
            public Object call() {
                loadFromCacheOrNetwork(context, url, callback, imageView, expectedWidth,
                        expectedHeight);
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }

    private void loadFromCacheOrNetwork(final Context context, final String url, LoadCallback callback, final ImageView imageView, int expectedWidth, int expectedHeight) {
        // The memory cache is used only when a view is given. Callback-only loads always go on to
        // the disk file, even when the url is already cached.
        final Bitmap cached = cache.get(url);
        if (cached != null && imageView != null) {
            // setImageBitmap must run on the main thread, so it is posted to the context's main
            // looper.
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    imageView.setImageBitmap(cached);
                }
            });
            return;
        }

        // Wrapping the callback puts every successfully decoded bitmap into the memory cache
        // before the caller sees it. Failures are passed straight through and nothing is cached.
        if (callback != null) {
            final LoadCallback another = callback;
            callback = new LoadCallback() {
                @Override
                public void onBitmapLoaded(Bitmap loaded) {
                    cache.put(url, loaded);
                    another.onBitmapLoaded(loaded);
                }

                @Override
                public void onLoadFailed(String msg) {
                    another.onLoadFailed(msg);
                }
            };
        }

        // If the cache dir is unavailable, neither the callback nor the view hears anything about
        // this load.
        File file = cacheFile(context, url);
        if (file != null) {
            ImageTarget target = new ImageTarget(callback, imageView,
                    expectedWidth, expectedHeight);
            // A zero-length file counts as absent and is fetched again, so an empty leftover is
            // never decoded. An existing file is decoded right here on the background thread.
            if (file.exists() && file.length() > 0) {
                target.onVerified(url, file);
            } else {
                FileDownloadCallback.enqueue2(context, url, file, target);
            }
        }
    }

    @Override
    public void load(Context context, String url) {
        loadInternal(context, url, null, null, -1, -1);
    }

    @Override
    public void load(Context context, String url, int expectedWidth, int expectedHeight) {
        loadInternal(context, url, null, null, expectedWidth, expectedHeight);
    }

    @Override
    public void loadTo(Context context, String url, ImageView imageView) {
        // -1 means no size hint. getWidth and getHeight return 0 before the view is laid out, and
        // in that case decodeBitmap reads the bounds but keeps the sample size at 1.
        int expectedWidth = -1, expectedHeight = -1;
        if (imageView != null) {
            expectedWidth = imageView.getWidth();
            expectedHeight = imageView.getHeight();
        }
        loadInternal(context, url, null, imageView, expectedWidth, expectedHeight);
    }

    @Override
    public void loadTo(Context context, String url, ImageView imageView, int expectedWidth,
                       int expectedHeight) {
        loadInternal(context, url, null, imageView, expectedWidth, expectedHeight);
    }

    @Override
    public void clear(Context context) {
        // Deletes two external directories: first one whose name is decoded at run time, then the
        // "nox" dir used by cacheFile. IO failures are ignored, so clear never throws for them,
        // and the memory cache is left as it is.
        final File extraCacheDir = context.getExternalFilesDir(
                NibbleUtils.decodeBytes(new byte[]{22, -26, -26, 22}));
        if (extraCacheDir != null && extraCacheDir.exists()) {
            try {
                FileUtils.deleteDirectory(extraCacheDir);
            } catch (IOException yeah) {

            }
        }

        File cacheDir = context.getExternalFilesDir("nox");
        if (cacheDir == null || !cacheDir.exists()) {
            return;
        }
        try {
            FileUtils.deleteDirectory(cacheDir);
        } catch (IOException ignored) {
        }
    }

    /**
     * Receives the cached or downloaded file, decodes it and delivers the result. The callback and
     * the view are both held through weak references.
     */
    private static class ImageTarget implements FileDownloadCallback.Listener2 {
        private int width, height;
        private final WeakReference<LoadCallback> callback;
        /**
         * This strong reference keeps the callback reachable for as long as the target lives, so
         * the weak reference above is not cleared during a download. The view has no such holder
         * and may be collected.
         */
        private final LoadCallback callbackHolder;
        private final WeakReference<ImageView> imageView;
        private Handler handler;

        ImageTarget(LoadCallback callback, ImageView imageView) {
            this.callback = new WeakReference<>(callback);
            this.callbackHolder = callback;
            this.imageView = new WeakReference<>(imageView);
            handler = new Handler(Looper.getMainLooper());
        }

        ImageTarget(LoadCallback callback, ImageView imageView, int expectedWidth,
                    int expectedHeight) {
            this(callback, imageView);
            this.width = expectedWidth;
            this.height = expectedHeight;
        }

        /**
         * Declares no expected length, and verify below accepts every file without checking it.
         */
        @Override
        public int getExpectedLength() {
            return 0;
        }

        @Override
        public boolean verify(String url, File file) {
            return true;
        }

        @Override
        public void onVerified(String url, File file) {
            // Runs on whatever thread calls it, and the callback is invoked on that same thread.
            // Only the view update is posted to the main thread.
            final LoadCallback loadCallback = callback.get();
            final ImageView imageView = this.imageView.get();
            // The larger requested dimension becomes the target size; for a 300x120 request the
            // sample size is chosen against 300.
            final Bitmap bm = decodeBitmap(file, width > height ? width : height);
            // A null bitmap means the file could not be decoded, and the view is left unchanged.
            if (bm == null) {
                if (loadCallback != null) {
                    loadCallback.onLoadFailed("decode " + file.getAbsolutePath());
                }
                return;
            }

            if (loadCallback != null) {
                loadCallback.onBitmapLoaded(bm);
            }

            if (imageView != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bm);
                    }
                });
            }
        }

        private Bitmap decodeBitmap(File file, int reqSize) {
            int expectedWidth = width, expectedHeight = height;
            // -1 and WRAP_CONTENT (-2) carry no usable size. Either value on one side turns off
            // down-sampling, and the whole image is decoded at full size.
            if (expectedWidth == ViewGroup.LayoutParams.WRAP_CONTENT || expectedWidth == -1
                    || expectedHeight == ViewGroup.LayoutParams.WRAP_CONTENT
                    || expectedHeight == -1) {
                expectedWidth = expectedHeight = -1;
            }

            Bitmap bm;
            if (expectedWidth > -1 && expectedHeight > -1) {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                // The first pass reads only the image bounds into opt and allocates no pixels; the
                // second pass decodes with the computed sample size.
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), opt);
                bm = BitmapFactory.decodeFile(file.getAbsolutePath(),
                        computeSampleOptions(opt, reqSize));
            } else {
                bm = BitmapFactory.decodeFile(file.getAbsolutePath());
            }
            return bm;
        }

        private static BitmapFactory.Options computeSampleOptions(BitmapFactory.Options opt,
                                                                  int reqSize) {
            int width = opt.outWidth, height = opt.outHeight;
            int sampleSize = 1;
            while (true) {
                // Keeps halving while both halves stay at or above reqSize. Example: a 1000x800
                // image with reqSize 200 halves to 500x400 (size 2), then to 250x200 (size 4); the
                // next half, 125, is below 200, so it stops at 4. A reqSize of 0 or less keeps
                // size 1.
                if (reqSize <= 0 || width / 2 < reqSize || height / 2 < reqSize) {
                    break;
                }

                width /= 2;
                height /= 2;
                sampleSize *= 2;
            }

            BitmapFactory.Options sampleOpt = new BitmapFactory.Options();
            // Only inSampleSize is set, and the loop always makes it a power of two.
            sampleOpt.inSampleSize = sampleSize;
            return sampleOpt;
        }
    }
}
