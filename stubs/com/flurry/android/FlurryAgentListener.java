package com.flurry.android;

/**
 * Stand-in for Flurry's com.flurry.android.FlurryAgentListener: told when a session starts.
 */
public interface FlurryAgentListener {
	void onSessionStarted();
}
