package org.galvalor.stark.game.openapi;

import android.app.Activity;
import android.app.Application;

import org.galvalor.stark.game.ads.listener.AdLoadListener;
import org.galvalor.stark.game.ads.listener.GameInterstitialAdListener;
import org.galvalor.stark.game.ads.listener.GameRewardAdListener;
import org.galvalor.stark.game.context.GameContext;
import org.galvalor.stark.game.manager.AdSdkInitializer;
import org.galvalor.stark.game.manager.InterstitialManager;
import org.galvalor.stark.game.manager.RewardAdManager;

/**
 * 游戏广告入口: 初始化广告 SDK, 并把激励视频和插屏广告管理器的接口交给游戏脚本
 */
public class StarkGameAdSDK {

    public static void initADSDK(Application application) {
        GameContext.application = application;
        GameContext.context = application.getApplicationContext();
        AdSdkInitializer.getInstance(application).start(application);
    }

    public static void loadRewardVideo(Activity activity) {
        RewardAdManager.getInstance().loadAd(activity);
    }

    public static boolean isRewardVideoReady() {
        return RewardAdManager.getInstance().isReady();
    }

    public static boolean showRewardVideo() {
        return RewardAdManager.getInstance().show();
    }

    public static void setRewardVideoListener(GameRewardAdListener listener) {
        RewardAdManager.getInstance().setRewardListener(listener);
    }

    public static void setRewardVideoLoadListener(AdLoadListener listener) {
        RewardAdManager.getInstance().setLoadListener(listener);
    }

    public static void loadInterstitial(Activity activity) {
        InterstitialManager.getInstance().loadAd(activity);
    }

    public static boolean isInterstitialReady() {
        return InterstitialManager.getInstance().isReady();
    }

    public static boolean showInterstitial() {
        return InterstitialManager.getInstance().show();
    }

    public static void setInterstitialListener(GameInterstitialAdListener listener) {
        InterstitialManager.getInstance().setInterstitialListener(listener);
    }

    public static void setInterstitialLoadListener(AdLoadListener listener) {
        InterstitialManager.getInstance().setLoadListener(listener);
    }
}
