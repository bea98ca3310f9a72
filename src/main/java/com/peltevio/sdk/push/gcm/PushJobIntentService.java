/*
 * Runs queued work on Android O and later by building a PushGatewayService, giving it this service
 * as its base context and calling its intent handler directly on the job's worker thread.
 */
package com.peltevio.sdk.push.gcm;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

public class PushJobIntentService extends JobIntentService {

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        PushGatewayService gatewayService = new PushGatewayService();
        // Without a base context, getApplicationContext inside onHandleIntent would fail.
        gatewayService.attach(this);
        gatewayService.onHandleIntent(intent);
    }

}
