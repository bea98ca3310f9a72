package com.peltevio.sdk.push.tracker;

import android.os.Bundle;

/**
 * Receives the push events of one destination (see util.EventDispatcher).
 */
public abstract class EventTracker {

	public abstract void logEvent(String eventName, Bundle params);
}
