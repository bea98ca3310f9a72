/*
 * Receives an event name together with its extra Bundle.
 */
package org.zenlatec.analytics.biz;

import android.os.Bundle;

public interface EventCallback {
	
	void onEvent(final String name, final Bundle extra);
}
