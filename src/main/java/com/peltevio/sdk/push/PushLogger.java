package com.peltevio.sdk.push;

import android.os.Bundle;

/**
 * Receives the push SDK's events (see util.PushEventLogger).
 */
public interface PushLogger {

	void log(int id, Bundle bundle);
}
