/*
 * Runs as an Android service that passes each start command, with its flags and id, to a helper
 * built on this service and returns the helper's result as the start mode; each bind returns a new
 * empty binder.
 */
package org.elrotec;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import odin.client.ServiceHelper;

public class OdinService extends Service {
	private final ServiceHelper helper = new ServiceHelper(this);

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return new LocalBinder();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return helper.handleStartCommand(intent, flags, startId);
	}

	private static class LocalBinder extends Binder {
	}
}
