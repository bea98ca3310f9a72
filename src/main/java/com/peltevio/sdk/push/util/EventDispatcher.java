/*
 * Sends a named event with its Bundle of parameters to trackers held by the push manager, either
 * the one tracker picked by id or every tracker; both entry points call recordEvent first.
 */
package com.peltevio.sdk.push.util;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.peltevio.sdk.push.PushManager;
import com.peltevio.sdk.push.tracker.EventTracker;

import java.util.HashMap;
import java.util.Iterator;

public final class EventDispatcher {

	public static void logEvent(@NonNull Context context, String appNaviId, @NonNull String eventName, Bundle params, String tag) {
		recordEvent(context, eventName, tag);
		HashMap<String, EventTracker> trakers = PushManager.getInstance().getEventTrackers();
		// With no registered trackers the method returns before the id is examined.
		if (trakers == null || trakers.size()<= 0) {
			return;
		}
		// An id of -1 suppresses tracking; an empty, null or 0 id sends the event to every
		// tracker; any other id selects only the tracker stored under that key, and an unknown key
		// sends nothing.
		if(appNaviId != null && appNaviId.equals("-1")) {
			return;
		}
		if (!TextUtils.isEmpty(appNaviId) && appNaviId != null
				&& !appNaviId.equals("0")) {
			EventTracker tracker = trakers.get(appNaviId);
			if (tracker != null) {
				tracker.logEvent(eventName, params);
			}
		} else {
				if (trakers.keySet() != null) {
					Iterator it = trakers.keySet().iterator();
					if(it != null) {
						while (it.hasNext()) {
							EventTracker tracker =  trakers.get((String) it.next());
							if(tracker != null)
								tracker.logEvent(eventName, params);
						}
					}
			}
		}
	}
	
	public static void logEventTo(@NonNull Context context, @NonNull String eventName, Bundle params, @NonNull EventTracker tracker, String tag) {
		recordEvent(context, eventName, tag);
		if (tracker != null) {
			tracker.logEvent(eventName, params);
		}
	}

	private static void recordEvent(Context context, String eventName, String tag) {
	}

}
