/*
 * Base for toasts that keeps only one on screen. handle cancels the previous toast, whichever
 * subclass made it, then creates and shows a new one. Subclasses supply the whole toast through
 * createToast, or just its text through getMessage.
 */
package app.toast;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.widget.Toast;

import com.miralor.InfoHandler;
import com.miralor.data.NoxInfo;

import java.lang.ref.WeakReference;

abstract class ToastBase implements InfoHandler {
    /**
     * Weak so that a finished toast can be collected, and static so that it is shared across all
     * subclasses.
     */
    private static WeakReference<Toast> lastToast = new WeakReference<Toast>(null);

    /**
     * Subclasses that override handle must call this version, or the previous toast stays on
     * screen.
     */
    @CallSuper
    @Override
    public void handle(Context context, NoxInfo info) {
        Toast prev = lastToast.get();
        if (prev != null) {
            prev.cancel();
        }
        Toast produced = createToast(context, info);
        lastToast = new WeakReference<>(produced);
        produced.show();
    }

    protected Toast createToast(Context context, NoxInfo info) {
        return Toast.makeText(context, getMessage(context, info), Toast.LENGTH_SHORT);
    }

    protected String getMessage(Context context, NoxInfo info) {
        return "";
    }
}
