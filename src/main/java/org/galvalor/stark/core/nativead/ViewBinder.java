package org.galvalor.stark.core.nativead;

import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Keeps the view a native ad is bound to; binding another view (or null) replaces it.
 */
public class ViewBinder {
    private WeakReference<View> boundView;

    public ViewBinder(Context context) {
    }

    public void bind(View view) {
        boundView = view == null ? null : new WeakReference<>(view);
    }
}
