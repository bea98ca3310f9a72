package org.galvalor.stark.game.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.c.a.network.NetworkUtils;
import org.galvalor.stark.game.manager.InterstitialManager;
import org.galvalor.stark.game.manager.RewardAdManager;

/**
 * 网络恢复时补加载广告
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtils.isNetworkConnected(context)) {
            RewardAdManager.getInstance().loadAd(null);
            InterstitialManager.getInstance().loadAd(null);
        }
    }
}
