/*
 * Picks the ad adapter implementation from the remote config's mode, read afresh on each call.
 * Modes 1, 2 and 3 map to the Type1, Type2 and Type3 adapter of each ad kind; any other mode
 * yields null, which both managers treat as having no adapter and check before each use.
 */
package org.galvalor.stark.game.manager;

import org.galvalor.stark.game.ads.config.RemoteAdConfig;
import org.galvalor.stark.game.adapter.InterstitialAdapterForType1;
import org.galvalor.stark.game.adapter.InterstitialAdapterForType2;
import org.galvalor.stark.game.adapter.InterstitialAdapterForType3;
import org.galvalor.stark.game.adapter.RewardAdapterForType1;
import org.galvalor.stark.game.adapter.RewardAdapterForType2;
import org.galvalor.stark.game.adapter.RewardAdapterForType3;
import org.galvalor.stark.game.adapter2.InterstitialAdapter;
import org.galvalor.stark.game.adapter2.RewardAdapter;

public class AdapterFactory {
    /**
     * For example, mode 2 gives RewardAdapterForType2, while mode 0 or 4 gives null.
     */
    public static RewardAdapter createRewardAdapter() {
        int mode = RemoteAdConfig.getInstance().getMode();
        RewardAdapter adapter = null;
        switch (mode) {
            case 1:
                adapter = new RewardAdapterForType1();
                break;
            case 2:
                adapter = new RewardAdapterForType2();
                break;
            case 3:
                adapter = new RewardAdapterForType3();
                break;
        }
        return adapter;
    }

    /**
     * Same mapping as the reward factory, so both ad kinds follow one mode value.
     */
    public static InterstitialAdapter createInterstitialAdapter() {
        int mode = RemoteAdConfig.getInstance().getMode();
        InterstitialAdapter adapter = null;
        switch (mode) {
            case 1:
                adapter = new InterstitialAdapterForType1();
                break;
            case 2:
                adapter = new InterstitialAdapterForType2();
                break;
            case 3:
                adapter = new InterstitialAdapterForType3();
                break;
        }
        return adapter;
    }
}
