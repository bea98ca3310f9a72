// Stand-in for the Unity engine's UnityPlayer (the engine itself is not rebuilt here): a plain View that
// UnityPlayerActivity hosts, recording the lifecycle calls it forwards so that a run can see them.
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
	private static final String TAG = "UnityPlayer";
	/** Last lifecycle state the activity forwarded: created, started, resumed, paused, stopped, destroyed. */
	public String state = "created";
	/** What the soft keyboard handed to the engine. */
	public String inputString;
	public boolean softInputCanceled;
	public boolean softInputClosed;

	public UnityPlayer(Activity activity) {
		super(activity);
		setFocusable(true);
		setFocusableInTouchMode(true);
		Log.i(TAG, "engine stand-in created for " + activity.getClass().getName());
	}

	private void set(String s) {
		state = s;
		Log.i(TAG, "engine " + s);
	}

	public void start() { set("started"); }
	public void resume() { set("resumed"); }
	public void pause() { set("paused"); }
	public void stop() { set("stopped"); }
	public void destroy() { set("destroyed"); }
	public void lowMemory() { Log.i(TAG, "engine low memory"); }
	public void configurationChanged(Configuration c) { Log.i(TAG, "engine configuration " + c.orientation); }
	public void windowFocusChanged(boolean focus) { Log.i(TAG, "engine focus " + focus); }
	public boolean injectEvent(InputEvent event) { return true; }

	// The soft keyboard's result reaches the engine through a runnable run on the UI thread (UnityPlayerClosure10).
	public void reportSoftInputStr(String str, int closeCode, boolean canceled) {
		post(new UnityPlayerClosure10(this, canceled, str, closeCode));
	}

	void nativeSoftInputCanceled() { softInputCanceled = true; }
	void nativeSetInputString(String s) { inputString = s; Log.i(TAG, "engine input " + s); }
	void nativeSoftInputClosed() { softInputClosed = true; }

	abstract class f_2 implements Runnable {
		f_2(byte b) { }
		public abstract void a();
		@Override public final void run() { a(); }
	}
}
