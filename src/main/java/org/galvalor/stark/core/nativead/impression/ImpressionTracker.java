package org.galvalor.stark.core.nativead.impression;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

/**
 * Watches views of the ad's root view and reports an impression once a view has been shown at least its target's
 * minimum visible percent for its minimum visible time.
 */
public class ImpressionTracker {
    private static final long CHECK_INTERVAL_MS = 100;

    private final View rootView;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ImpressionTracker(View rootView) {
        this.rootView = rootView;
    }

    public void track(final View view, final ImpressionTarget target) {
        handler.post(new Runnable() {
            private long visibleSince;

            @Override
            public void run() {
                if (target.isImpressionRecorded()) {
                    return;
                }
                if (isVisible(view, target.getMinVisiblePercent())) {
                    long now = SystemClock.uptimeMillis();
                    if (visibleSince == 0) {
                        visibleSince = now;
                    }
                    if (now - visibleSince >= target.getMinVisibleTime()) {
                        target.setImpressionRecorded();
                        target.onImpression(view);
                        return;
                    }
                } else {
                    visibleSince = 0;
                }
                handler.postDelayed(this, CHECK_INTERVAL_MS);
            }
        });
    }

    /**
     * Stops all pending visibility checks of this tracker.
     */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    private boolean isVisible(View view, int minPercent) {
        if (!view.isShown() || !rootView.isShown()) {
            return false;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        long area = (long) view.getWidth() * view.getHeight();
        return area > 0 && (long) rect.width() * rect.height() * 100 >= minPercent * area;
    }
}
