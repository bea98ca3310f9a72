/*
 * Starts the Stark ad SDK once per process and registers the ad network adapter classes, both for
 * the application and for each activity. initSdk needs GameContext.application and a context, and
 * it skips all work once StarkSdk reports it is initialized. In that first pass it copies the
 * remote timeout into AdLoadThrottle, builds the ad config, starts the SDK, and routes SDK events
 * to AnalyticsLogger. The ad config's server URLs are read from ConfigUrls only when the SDK asks
 * for them. initAdapters passes its own list of adapter class names to the SDK for a given
 * activity.
 */
package org.galvalor.stark.game.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.Arrays;

import org.bridevo.preferences.SharedPrefsHelper;
import org.galvalor.stark.admob.adapter.AdLoadThrottle;
import org.galvalor.stark.game.ads.config.ConfigUrls;
import org.galvalor.stark.game.ads.config.RemoteAdConfig;
import org.galvalor.stark.game.context.GameContext;
import org.galvalor.stark.openapi.AdFilter;
import org.galvalor.stark.openapi.AdType;
import org.galvalor.stark.openapi.StarkAdConfig;
import org.galvalor.stark.openapi.StarkConfig;
import org.galvalor.stark.openapi.StarkEventsReporter;
import org.galvalor.stark.openapi.StarkSdk;

public class AdapterInitializer {

    public static void initSdk(Context context) {
        Application application = GameContext.application;
        if (application != null && context != null) {
            if (!StarkSdk.isInitialized()) {
                // Copies the remote timeout into the throttle's minimum interval before the SDK
                // starts; the remote value is in seconds, so the default of 15 becomes 15000 ms.
                AdLoadThrottle.minIntervalMillis = RemoteAdConfig.getInstance().getTimeoutMillis();
                // Sixteen adapter classes are registered by fully qualified name, so renaming or
                // moving an adapter class means changing its string here as well.
                String[] adapterClsList = {
                        "org.galvalor.stark.admob.adapter.AdmobInterstitial",
                        "org.galvalor.stark.admob.adapter.AdmobRewardAd",
                        "org.galvalor.stark.facebook.adapter.FacebookInterstitial",
                        "org.galvalor.stark.facebook.adapter.FacebookReward",
                        "org.galvalor.stark.adcolony.adapter.AdColonyRewardAd",
                        "org.galvalor.stark.adcolony.adapter.AdColonyInterstitialAd",
                        "org.galvalor.stark.applovin.adapter.AppLovinRewardAd",
                        "org.galvalor.stark.applovin.adapter.AppLovinInterstitial",
                        "org.galvalor.stark.unity.adapter.UnityRewardAd",
                        "org.galvalor.stark.unity.adapter.UnityInterstitial",
                        "org.galvalor.stark.vungle.adapter.VungleRewardAd",
                        "org.galvalor.stark.vungle.adapter.VungleInterstitial",
                        "org.galvalor.stark.mopub.adapter.MopubReward",
                        "org.galvalor.stark.mopub.adapter.MopubInterstitial",
                        "org.galvalor.stark.ironsource.IronSourceRewardAd",
                        "org.galvalor.stark.ironsource.IronSourceInterstitial",
                };
                // The app id is the shared-preferences name derived from the application context,
                // and the version name is fixed at "1.0".
                StarkAdConfig adConfig = new StarkAdConfig.Builder()
                        .setAppId(SharedPrefsHelper.getPrefsName(application.getApplicationContext()))
                        .setAppVersionName("1.0")
                        .setServerUrlProvider(new StarkAdConfig.ServerUrlProvider() {
                            @Override
                            public String getAdStrategyServerUrl() {
                                // Both URL getters read ConfigUrls on every call instead of once
                                // at build time. The captured initSdk context seeds the ConfigUrls
                                // singleton if this is its first use.
                                return ConfigUrls.getInstance(context).getStrategyUrl();
                            }

                            @Override
                            public String getAdOfferServerUrl() {
                                return ConfigUrls.getInstance(context).getAtheneUrl();
                            }
                        })
                        .build();
                // Starts the SDK with the adapter list and the ad config built above, passing the
                // application's package name as the last argument.
                StarkSdk.init(application, new StarkConfig.Builder()
                        .setLoaderAdListener(new AdFilter() {
                            @Override
                            public boolean isAllowLoaderAd(String adUnitId, String scene, AdType adType) {
                                // Every ad unit, scene and type is allowed to load, so this filter
                                // never rejects a request.
                                return true;
                            }
                        })
                        .setAdapterNames(Arrays.asList(adapterClsList))
                        .setAdConfig(adConfig)
                        .build(), application.getPackageName());
                // Both reporter callbacks ignore their context argument and forward only the event
                // id and bundle.
                StarkEventsReporter.init(new StarkEventsReporter.IEventsReporter() {
                    @Override
                    public void logEvent(Context context, int eventId, Bundle bundle) {
                        AnalyticsLogger.logEvent(eventId, bundle);
                    }

                    @Override
                    public void logEventThenFlush(Context context, int eventId, Bundle bundle) {
                        // Behaves exactly like logEvent: the event is tracked, but no separate
                        // flush is requested.
                        AnalyticsLogger.logEvent(eventId, bundle);
                    }
                });
            }
        }
    }

    public static void initAdapters(Activity activity) {
        if(activity != null) {
            // Activity-level list of fifteen adapter class names, declared separately from the
            // initSdk list, so editing one list does not change the other.
            String[] adapterClsList = {
                    "org.galvalor.stark.admob.adapter.AdmobInterstitial",
                    "org.galvalor.stark.admob.adapter.AdmobRewardAd",
                    "org.galvalor.stark.facebook.adapter.FacebookInterstitial",
                    "org.galvalor.stark.facebook.adapter.FacebookReward",
                    "org.galvalor.stark.adcolony.adapter.AdColonyRewardAd",
                    "org.galvalor.stark.applovin.adapter.AppLovinRewardAd",
                    "org.galvalor.stark.applovin.adapter.AppLovinInterstitial",
                    "org.galvalor.stark.unity.adapter.UnityRewardAd",
                    "org.galvalor.stark.vungle.adapter.VungleRewardAd",
                    "org.galvalor.stark.adcolony.adapter.AdColonyInterstitialAd",
                    "org.galvalor.stark.vungle.adapter.VungleInterstitial",
                    "org.galvalor.stark.mopub.adapter.MopubReward",
                    "org.galvalor.stark.mopub.adapter.MopubInterstitial",
                    "org.galvalor.stark.ironsource.IronSourceRewardAd",
                    "org.galvalor.stark.ironsource.IronSourceInterstitial",
            };
            StarkSdk.initActivityAdapters(activity, adapterClsList);
        }
    }
}
