/*
 * Receives push broadcasts and hands each intent to PushGatewayService. It uses the job queue on
 * Android O and later, a wakeful start on older versions when WAKE_LOCK is granted, and a plain
 * service start otherwise. It then reports success for the broadcast and logs wake-up events.
 */
package com.peltevio.sdk.push.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.peltevio.sdk.push.PushManager;
import com.peltevio.sdk.push.util.PushEventLogger;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			intent.getStringExtra("type");
			ComponentName comp = new ComponentName(context.getPackageName(), PushGatewayService.class.getName());

			try {
				// Holding a wake lock through startWakefulService requires WAKE_LOCK; without it
				// only a plain start is attempted.
				if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.WAKE_LOCK) == PackageManager.PERMISSION_GRANTED) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						// 1000 is the job ID, which JobIntentService expects to stay the same for
						// a given service class.
						PushJobIntentService.enqueueWork(context, PushJobIntentService.class, 1000, intent.setComponent(comp));
					} else {
						startWakefulService(context, intent.setComponent(comp));
					}
				} else {
					context.startService(intent.setComponent(comp));
				}
			} catch (SecurityException e) {
			} catch (Exception e) {
				try {
					context.startService(intent.setComponent(comp));
				} catch (Exception e2) {
				}
			}

			setResultCode(Activity.RESULT_OK);

			// Example: a last receive 9 s ago gives a delta of 9000, which is at most 15000, so
			// the destination wake-up is logged with 9000. At 20 s nothing is logged here.
			long timeDeltaFromLastReceived = System.currentTimeMillis() - PushManager.getInstance().lastReceiveTime;
			if (timeDeltaFromLastReceived <= 15 * 1000) {
				PushEventLogger.logWakeUpByDestination(timeDeltaFromLastReceived);
			}

			PushEventLogger.logWakeUpByMessage();
		}
	}
}
