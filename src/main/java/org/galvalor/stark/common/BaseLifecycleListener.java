package org.galvalor.stark.common;

import android.app.Activity;
import android.support.annotation.NonNull;

/**
 * LifecycleListener 的空实现, 子类只覆盖需要的回调
 */
public class BaseLifecycleListener implements LifecycleListener {
    @Override
    public void onCreate(@NonNull final Activity activity) {
    }

    @Override
    public void onStart(@NonNull final Activity activity) {
    }

    @Override
    public void onPause(@NonNull final Activity activity) {
    }

    @Override
    public void onResume(@NonNull final Activity activity) {
    }

    @Override
    public void onStop(@NonNull final Activity activity) {
    }

    @Override
    public void onDestroy(@NonNull final Activity activity) {
    }

    @Override
    public void onBackPressed(@NonNull final Activity activity) {
    }

    @Override
    public void onRestart(@NonNull final Activity activity) {
    }
}
