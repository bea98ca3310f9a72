/*
 * Callback contract for an Activity's lifecycle events plus back-press. Each of the eight methods
 * receives the non-null Activity that raised the event, and implementers must provide all of them.
 */
package org.galvalor.stark.common;

import android.app.Activity;
import android.support.annotation.NonNull;

public interface LifecycleListener {
    public void onCreate(@NonNull final Activity activity);

    public void onStart(@NonNull final Activity activity);

    public void onPause(@NonNull final Activity activity);

    public void onResume(@NonNull final Activity activity);

    public void onStop(@NonNull final Activity activity);

    public void onDestroy(@NonNull final Activity activity);

    public void onBackPressed(@NonNull final Activity activity);

    public void onRestart(@NonNull final Activity activity);
}
