package org.galvalor.stark.consent;

import android.content.Context;
import android.content.IntentFilter;

public class AgreeReceiverRegistrar {

    private Context context;
    private AgreeBroadcastReceiver receiver;
    public AgreeReceiverRegistrar(Context context) {
        this.context = context.getApplicationContext();
        receiver = new AgreeBroadcastReceiver();
    }

    public void register() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("fantasy.google.ad.agree");
            intentFilter.addAction("fantasy.google.ad.disagree");
            intentFilter.addAction("action.fantasy.agree");
            context.registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            // Do nothing
        }
    }
}
