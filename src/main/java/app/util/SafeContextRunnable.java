/*
 * Runnable base that keeps only a weak reference to its Context, so a pending task does not keep
 * the context alive. run cannot be overridden and calls runWithContext only when
 * ContextUtils.isContextValid accepts the referenced context, which is null once it has been
 * collected.
 */
package app.util;

import android.content.Context;
import android.support.annotation.CallSuper;

import java.lang.ref.WeakReference;

public abstract class SafeContextRunnable implements Runnable {

    private final WeakReference<Context> contextRef;

    public SafeContextRunnable(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    @CallSuper
    @Override
    public final void run() {

        Context context = contextRef.get();

        if (ContextUtils.isContextValid(context)) {
            runWithContext(context);
        }
    }

    protected abstract void runWithContext(Context context);
}
