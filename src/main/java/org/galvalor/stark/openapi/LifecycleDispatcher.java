/*
 * Keeps one process-wide set of tagged lifecycle listeners and passes each activity lifecycle
 * callback on to every listener in it. StarkSdk's dispatch methods get the shared instance and
 * forward the host activity's callbacks here, and each callback loops over the map calling the
 * same method on each listener. The dispatcher also remembers one activity through a weak
 * reference, which ad adapters read back with getActivity when they need an activity to show from.
 * The map is a plain HashMap, so listeners are called in no fixed order.
 */
package org.galvalor.stark.openapi;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.galvalor.stark.common.LifecycleListener;

public class LifecycleDispatcher
        implements LifecycleListener {

    /**
     * Created lazily by getInstance and then shared by every caller for the life of the process.
     */
    private static LifecycleDispatcher instance;
    /**
     * Keyed by tag, and a tag maps to at most one listener because addListener keeps the first one
     * registered.
     */
    @NonNull
    private final Map<String, LifecycleListener> listeners;
    /**
     * Weak, so this process-long object does not keep a finished activity from being collected;
     * null until the first non-null setActivity.
     */
    @NonNull
    private WeakReference<Activity> activityRef;

    private LifecycleDispatcher(Context context) {
        listeners = new HashMap<>();
    }

    @NonNull
    public static synchronized LifecycleDispatcher getInstance(Context context) {
        if (instance == null) {
            instance = new LifecycleDispatcher(context);
        }
        return instance;
    }

    /**
     * A null activity is ignored and the previous reference stays; otherwise the old reference is
     * cleared and replaced.
     */
    public void setActivity(@Nullable Activity activity) {
        if (activity != null) {
            if (activityRef != null) {
                activityRef.clear();
            }

            activityRef = new WeakReference<>(activity);
        }
    }

    /**
     * Returns null when nothing has been recorded yet or the recorded activity has already been
     * collected.
     */
    public Activity getActivity() {
        if (activityRef != null) {
            Activity topActivity = activityRef.get();
            if (topActivity != null) {
                return topActivity;
            }
        }
        return null;
    }

    /**
     * Null listeners and null or empty tags are dropped without notice. A tag already present
     * keeps its existing listener, so to swap one, call removeListener first.
     */
    public void addListener(@Nullable String tag, @Nullable LifecycleListener listener) {
        if (null == listener) {
            return;
        }
        if (TextUtils.isEmpty(tag) || listeners.containsKey(tag)) {
            return;
        }
        listeners.put(tag, listener);
    }

    public void removeListener(@Nullable String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (listeners.containsKey(tag)) {
            listeners.remove(tag);
        }
    }

    /**
     * Each dispatch walks the live entry set, so a listener that adds or removes listeners inside
     * its callback makes the HashMap iterator throw ConcurrentModificationException.
     */
    @Override
    public void onCreate(@NonNull Activity activity) {
        for (Entry<String, LifecycleListener> stringLifecycleListenerEntry : listeners
                .entrySet()) {
            LifecycleListener listener = stringLifecycleListenerEntry.getValue();
            if (listener != null) {
                listener.onCreate(activity);
            }
        }
    }

    @Override
    public void onStart(@NonNull Activity activity) {
        for (Entry<String, LifecycleListener> stringLifecycleListenerEntry : listeners
                .entrySet()) {
            LifecycleListener listener = stringLifecycleListenerEntry.getValue();
            if (listener != null) {
                listener.onStart(activity);
            }
        }
    }

    @Override
    public void onPause(@NonNull Activity activity) {
        for (Entry<String, LifecycleListener> stringLifecycleListenerEntry : listeners
                .entrySet()) {
            LifecycleListener listener = stringLifecycleListenerEntry.getValue();
            if (listener != null) {
                listener.onPause(activity);
            }
        }
    }

    /**
     * Listeners run before the activity is recorded, so a listener calling getActivity during
     * onResume still sees the previously stored activity.
     */
    @Override
    public void onResume(@NonNull Activity activity) {
        for (Entry<String, LifecycleListener> stringLifecycleListenerEntry : listeners
                .entrySet()) {
            LifecycleListener listener = stringLifecycleListenerEntry.getValue();
            if (listener != null) {
                listener.onResume(activity);
            }
        }
        setActivity(activity);
    }

    @Override
    public void onRestart(@NonNull Activity activity) {
        for (Entry<String, LifecycleListener> stringLifecycleListenerEntry : listeners
                .entrySet()) {
            LifecycleListener listener = stringLifecycleListenerEntry.getValue();
            if (listener != null) {
                listener.onRestart(activity);
            }
        }
    }

    @Override
    public void onStop(@NonNull Activity activity) {
        for (Entry<String, LifecycleListener> stringLifecycleListenerEntry : listeners
                .entrySet()) {
            LifecycleListener listener = stringLifecycleListenerEntry.getValue();
            if (listener != null) {
                listener.onStop(activity);
            }
        }
    }

    @Override
    public void onDestroy(@NonNull Activity activity) {
        for (Entry<String, LifecycleListener> stringLifecycleListenerEntry : listeners
                .entrySet()) {
            LifecycleListener listener = stringLifecycleListenerEntry.getValue();
            if (listener != null) {
                listener.onDestroy(activity);
            }
        }
    }

    @Override
    public void onBackPressed(@NonNull Activity activity) {
        for (Entry<String, LifecycleListener> stringLifecycleListenerEntry : listeners
                .entrySet()) {
            LifecycleListener listener = stringLifecycleListenerEntry.getValue();
            if (listener != null) {
                listener.onBackPressed(activity);
            }
        }
    }
}
