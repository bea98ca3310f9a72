/*
 * Base for an ad-source adapter that subclasses fill in with loading, teardown and source tags.
 * init records this subclass's class name in StringCache under getSourceParseTag(), so that tag
 * must be usable at that point. The last request parameter can be held through setLoadAdBase. The
 * base returns no lifecycle listener and does nothing in initActivity.
 */
package org.galvalor.stark.core;

import android.app.Activity;
import android.content.Context;

import org.galvalor.stark.common.LifecycleListener;
import org.galvalor.stark.openapi.StringCache;

public abstract class BaseCustomNetWork<T extends AdParameter, E extends AdErrorListener> {
    private T mLoadAdBase;

    public void init(Context context) {
        StringCache.put(context, getSourceParseTag(), this.getClass().getName());
    }

    public void initActivity(Activity activity) {

    }

    public abstract void loadAd(Context activity, T loadAdBase, E listener);

    public void setLoadAdBase(T loadAdBase) {
        this.mLoadAdBase = loadAdBase;
    }

    public T getLoadAdBase() {
        return mLoadAdBase;
    }

    public abstract void destroy();

    public abstract String getSourceTag();

    public abstract String getSourceParseTag();

    public abstract boolean isSupport();

    public LifecycleListener getLifecycleListener() {
        return null;
    }
}
