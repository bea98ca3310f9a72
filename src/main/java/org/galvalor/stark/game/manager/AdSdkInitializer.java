/*
 * Wires the ad stack into the app: start sets up analytics forwarding, initialises the helper and
 * personalization, then listens for activity lifecycle events. Only activities whose class name
 * ends in UnityPlayerActivity are forwarded, to the reward manager and then the interstitial
 * manager. On creation of such an activity it also registers a connectivity receiver and starts a
 * load of each ad type; on its destruction it unregisters that receiver. Each helper state change
 * makes both managers rebuild their adapters from the current config.
 */
package org.galvalor.stark.game.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;

import org.d.report.EventReporter;
import org.galvalor.stark.game.receiver.ConnectivityReceiver;
import org.galvalor.stark.game.stats.EventBundleLogger;
import org.galvalor.stark.game.stats.EventTracker;
import org.galvalor.stark.openapi.Personalization;

public class AdSdkInitializer {
    private InitHelper helper;
    private static AdSdkInitializer instance;

    /**
     * Stopped and save-state events are ignored; the other stages go to both managers, reward
     * first.
     */
    Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        // Holds only the latest receiver; a second game activity created before the first is
        // destroyed replaces this reference.
        ConnectivityReceiver connectivityReceiver;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (isUnityActivity(activity)){
                RewardAdManager.getInstance().onCreate(activity);
                InterstitialManager.getInstance().onCreate(activity);
                EventTracker.onGameActivityCreated();

                // The managers got onCreate above, so they already remember this activity when
                // loadAd runs and may fall back to it.
                connectivityReceiver = new ConnectivityReceiver();
                IntentFilter intentFilter = new IntentFilter(
                        "android.net.conn.CONNECTIVITY_CHANGE");
                activity.registerReceiver(connectivityReceiver, intentFilter);
                RewardAdManager.getInstance().loadAd(activity);
                InterstitialManager.getInstance().loadAd(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (isUnityActivity(activity)){
                RewardAdManager.getInstance().onStart(activity);
                InterstitialManager.getInstance().onStart(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (isUnityActivity(activity)){
                RewardAdManager.getInstance().onResume(activity);
                InterstitialManager.getInstance().onResume(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (isUnityActivity(activity)){
                RewardAdManager.getInstance().onPause(activity);
                InterstitialManager.getInstance().onPause(activity);
            }

        }

        @Override
        public void onActivityStopped(Activity activity) {


        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {


        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (isUnityActivity(activity)){
                RewardAdManager.getInstance().onDestroy(activity);
                InterstitialManager.getInstance().onDestroy(activity);
                // Unregistering can throw, for example when this activity never registered the
                // receiver; the exception is swallowed so teardown continues.
                if (connectivityReceiver != null){
                    try {
                        activity.unregisterReceiver(connectivityReceiver);
                    }catch (Exception e){}

                }
            }

        }
    };

    private AdSdkInitializer(Context context) {
        helper = new InitHelper(context);
    }

    /**
     * The context is used only on the first call; later calls return the same instance whatever
     * they pass.
     */
    @NonNull
    public static synchronized AdSdkInitializer getInstance(Context context) {
        if (instance == null) {
            instance = new AdSdkInitializer(context);
        }
        return instance;
    }

    /**
     * Call once with the application. Lifecycle callbacks are registered last, so an activity
     * created before this call gets no onActivityCreated and no loads from here.
     */
    public void start(@NonNull Application application) {
        initAnalytics();

        helper.init();
        Personalization.init(application.getApplicationContext());

        // Any state change, whatever its value, rebuilds both managers' adapters.
        helper.setListener(new InitHelper.Listener() {
            @Override
            public void onStateChanged(int state) {
                reloadAds();
            }
        });

        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);

    }

    /**
     * Routes reporter calls to EventBundleLogger; the keyed logEvent drops its key, and the
     * floating-view callbacks do nothing.
     */
    private void initAnalytics() {
        EventReporter.setReporter(new EventReporter.ReporterProxy() {
            @Override
            public void logEvent(int category, Bundle bundle) {
                EventBundleLogger.logEvent(category, bundle);
            }

            @Override
            public void logEvent(String key, int category, Bundle bundle) {
                EventBundleLogger.logEvent(category, bundle);
            }

            @Override
            public void logEventThenFlush(int category, Bundle bundle) {
                EventBundleLogger.logEventThenFlush(category, bundle);
            }

            @Override
            public void logEventStateBoolean(String item, boolean isOn, boolean isCharging) {
                EventBundleLogger.logStateBoolean(item, isOn, isCharging);
            }

            @Override
            public void logEventStateString(String isConnected, String devicePan, String batteryLevel) {
                EventBundleLogger.logStateString(isConnected, devicePan, batteryLevel);
            }

            @Override
            public void onFloatingViewVisible(String pkgName) {

            }

            @Override
            public void onFloatingViewShownAtDuration(String pkgName, long duration) {

            }

            @Override
            public void onFloatingViewGone(String pkgName) {

            }
        });
    }


    private void reloadAds() {
        RewardAdManager.getInstance().refreshAdapter();
        InterstitialManager.getInstance().refreshAdapter();
    }

    /**
     * Removes the state-change listener, so later helper changes no longer rebuild adapters.
     */
    public void clearCallback() {
        helper.setListener(null);
    }

    /**
     * Compares the class name relative to the package, so any activity whose name ends in
     * UnityPlayerActivity qualifies.
     */
    private boolean isUnityActivity(Activity activity){
        return activity != null && activity.getLocalClassName().endsWith("UnityPlayerActivity");
    }

}
