package io.branch.referral.util;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import io.branch.referral.n;

/**
 * Stand-in for the Branch SDK's io.branch.referral.util.BranchEvent (Branch's servers are outside this build): an event
 * with custom data; logEvent counts it in Branch's persisted prefs ("bnc_event_count") and logs it.
 */
public class BranchEvent {
	private final String eventName;
	private final HashMap<String, String> customData = new HashMap<>();

	public BranchEvent(String eventName) {
		this.eventName = eventName;
	}

	public BranchEvent addCustomDataProperty(String key, String value) {
		customData.put(key, value);
		return this;
	}

	public boolean logEvent(Context context) {
		n prefs = n.a(context);
		prefs.e("bnc_event_count", prefs.d("bnc_event_count", 0) + 1);
		Log.i("Branch", "event " + eventName + " " + customData);
		return true;
	}
}
