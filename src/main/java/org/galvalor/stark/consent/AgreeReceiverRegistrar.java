/*
 * Registers one AgreeBroadcastReceiver on the application context for the three consent actions.
 */
package org.galvalor.stark.consent;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

public class AgreeReceiverRegistrar {

    private Context context;
    private AgreeBroadcastReceiver receiver;
    public AgreeReceiverRegistrar(Context context) {
        // Storing the application context ties the registration to the app rather than to whatever
        // context was passed in.
        this.context = context.getApplicationContext();
        receiver = new AgreeBroadcastReceiver();
    }

    public void register() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("fantasy.google.ad.agree");
            intentFilter.addAction("fantasy.google.ad.disagree");
            intentFilter.addAction("action.fantasy.agree");
            // From Android 13 the receiver is registered as not exported, so other apps'
            // broadcasts do not reach it. Any exception from registration is swallowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, intentFilter);
            }
        } catch (Exception e) {
            // Do nothing
        }
    }
}
