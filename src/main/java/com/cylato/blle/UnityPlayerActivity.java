package com.cylato.blle;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.unity3d.player.UnityPlayer;

/**
 * Hosts a UnityPlayer as the whole content view and forwards lifecycle, memory, configuration,
 * focus and input events to it.
 */
public class UnityPlayerActivity extends Activity
{
    /**
     * Assigned in onCreate; every other callback dereferences it without a null check.
     */
    protected UnityPlayer player;

    // Setup activity layout
    @Override protected void onCreate (Bundle savedInstanceState)
    {
        // Must run before any content is set, or the window rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        player = new UnityPlayer(this);
        setContentView(player);
        // Takes focus so key events reach the player view.
        player.requestFocus();
    }


    @Override protected void onNewIntent(Intent intent)
    {
        // Replace the stored intent so getIntent() returns the latest one.
        setIntent(intent);
    }

    @Override protected void onDestroy ()
    {
        // The player is torn down before the activity's own destroy logic runs.
        player.destroy();
        super.onDestroy();
    }

    // Pause Unity
    @Override protected void onPause()
    {
        super.onPause();
        player.pause();
    }

    // Resume Unity
    @Override protected void onResume()
    {
        super.onResume();
        player.resume();
    }

    @Override protected void onStart()
    {
        super.onStart();
        player.start();
    }

    @Override protected void onStop()
    {
        super.onStop();
        player.stop();
    }

    // Low Memory Unity
    @Override public void onLowMemory()
    {
        super.onLowMemory();
        player.lowMemory();
    }

    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the critical running level is forwarded; all other trim levels are ignored.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            player.lowMemory();
        }
    }

    // Forward configuration changes to Unity.
    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        player.configurationChanged(newConfig);
    }

    // Notify Unity of the focus change.
    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        player.windowFocusChanged(hasFocus);
    }

    // Multiple-key events are injected directly into Unity.
    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Multiple-key events would otherwise go to onKeyMultiple, which is not overridden here.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return player.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override public boolean onKeyUp(int keyCode, KeyEvent event)     { return player.injectEvent(event); }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)   { return player.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event)          { return player.injectEvent(event); }
    @Override public boolean onGenericMotionEvent(MotionEvent event)  { return player.injectEvent(event); }
}
