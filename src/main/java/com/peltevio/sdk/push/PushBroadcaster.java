package com.peltevio.sdk.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PushBroadcaster {

	// Sends the push event to this app only
	public static void sendBroadcast(Context context, String action, Bundle extras) {
		Intent intent = new Intent(action);
		intent.setPackage(context.getPackageName());
		if (extras != null) {
			intent.putExtras(extras);
		}
		context.sendBroadcast(intent);
	}
}
