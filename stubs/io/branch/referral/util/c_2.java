package io.branch.referral.util;

import android.content.Context;

/**
 * Stand-in for io.branch.referral.util.BranchEvent under its obfuscated name c_2 (as BranchSdk calls it): the same
 * event, a(Context) = logEvent.
 */
public class c_2 extends BranchEvent {

	public c_2(String eventName) {
		super(eventName);
	}

	public boolean a(Context context) {
		return logEvent(context);
	}
}
