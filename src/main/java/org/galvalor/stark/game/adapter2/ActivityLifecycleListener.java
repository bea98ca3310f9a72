/*
 * Callbacks an ad component receives as its host activity is created, started, resumed, paused and
 * destroyed.
 */
package org.galvalor.stark.game.adapter2;

import android.app.Activity;

public interface ActivityLifecycleListener {

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);
}
