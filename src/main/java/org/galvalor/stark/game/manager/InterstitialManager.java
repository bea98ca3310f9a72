/*
 * Singleton front for interstitial ads that delegates to an adapter chosen by the config mode and
 * can swap that adapter at runtime. It keeps the last load and interstitial listeners and a weak
 * reference to the game activity, so a rebuilt adapter gets the same listeners and is initialised
 * and bound again. Loads and shows are posted to the main-thread handler, and shows are also gated
 * by an interval checker that is marked after each show. If no adapter exists when an activity is
 * created, one refresh is posted a second later.
 */
package org.galvalor.stark.game.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;

import org.galvalor.stark.game.ads.config.RemoteAdConfig;
import org.galvalor.stark.game.ads.interstitial.ShowIntervalChecker;
import org.galvalor.stark.game.ads.listener.AdLoadListener;
import org.galvalor.stark.game.ads.listener.GameInterstitialAdListener;
import org.galvalor.stark.game.adapter2.InterstitialAdapter;
import org.galvalor.stark.game.context.GameContext;
import org.galvalor.stark.game.stats.EventTracker;

public class InterstitialManager extends InterstitialAdapter {
    private static InterstitialManager instance;

    /**
     * Null when the mode has no adapter; replaced only by refreshAdapter, on the main thread.
     */
    private InterstitialAdapter adapter;
    private ShowIntervalChecker limiter;
    private Handler handler;

    /**
     * Weak so a finished activity can be collected; loadAd falls back to it when given a null
     * activity.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Kept so refreshAdapter can hand the same listeners to a new adapter.
     */
    private AdLoadListener savedLoadListener;
    private GameInterstitialAdListener savedInterstitialListener;

    private InterstitialManager() {
        this.handler= new Handler(Looper.getMainLooper());
        this.adapter = AdapterFactory.createInterstitialAdapter();
        this.limiter = new ShowIntervalChecker();
    }

    @NonNull
    public static synchronized InterstitialManager getInstance() {
        if (instance == null) {
            instance = new InterstitialManager();
        }
        return instance;
    }

    @Override
    public void init(Context context) {
        if (adapter != null)
            adapter.init(context);
    }

    @Override
    public void bindActivity(Activity activity) {
        if (adapter != null)
            adapter.bindActivity(activity);
    }

    @Override
    public void loadAd(final Activity target) {
        // Loads only when ads are enabled and the preload flag is on; otherwise nothing is logged
        // or loaded.
        if (!RemoteAdConfig.getInstance().isAdEnabled() || !RemoteAdConfig.getInstance().isRewardPreloadEnabled()) {
            return;
        }

        // Logged before the adapter check, so the event appears even when no adapter exists.
        EventTracker.logManagerEvent("ad_load", String.valueOf(RemoteAdConfig.getInstance().getMode()), "type_interstitial");

        if (adapter != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Activity activity = target;
                    if (activity == null && activityRef != null) {
                        activity = activityRef.get();
                    }

                    adapter.loadAd(activity);
                }
            });
    }

    /**
     * Returns false only when the interval checker blocks; true means a show was posted, even with
     * no adapter or nothing ready. The interval is marked after adapter.show runs, whatever that
     * returned.
     */
    @Override
    public boolean show() {
        if (!limiter.canShow()) {
            return false;
        }

        EventTracker.logManagerEvent("ad_show", String.valueOf(RemoteAdConfig.getInstance().getMode()), "type_interstitial");
        if (adapter != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.show();
                    limiter.markShown();
                }
            });
        return true;
    }

    /**
     * Also needs the interval to allow a show, so this can be false while an ad is loaded.
     */
    @Override
    public boolean isReady() {
        return limiter.canShow() && adapter != null && adapter.isReady();
    }

    @Override
    public void setLoadListener(AdLoadListener listener) {
        savedLoadListener = listener;
        if (adapter != null)
            adapter.setLoadListener(listener);
    }

    @Override
    public void setInterstitialListener(GameInterstitialAdListener listener) {
        savedInterstitialListener = listener;
        if (adapter != null)
            adapter.setInterstitialListener(listener);
    }

    /**
     * Only create and destroy reach the adapter; start, resume and pause use the base class's
     * empty handlers.
     */
    @Override
    public void onCreate(Activity activity) {
        rememberActivity(activity);
        if (adapter != null)
            adapter.onCreate(activity);
        scheduleRefresh();
    }

    /**
     * Drops every pending post on this handler, including a scheduled refresh and any queued load
     * or show.
     */
    @Override
    public void onDestroy(Activity activity) {
        if (adapter != null)
            adapter.onDestroy(activity);

        if (activityRef != null)
            activityRef.clear();

        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Builds a new adapter from the current mode on the main thread and reattaches the saved
     * listeners; a null result leaves the manager with no adapter. Init and bind happen only while
     * the remembered activity is alive and not finishing, using the shared GameContext context.
     */
    public void refreshAdapter() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                adapter = AdapterFactory.createInterstitialAdapter();
                if (adapter != null) {
                    if (savedLoadListener != null)
                        adapter.setLoadListener(savedLoadListener);
                    if (savedInterstitialListener != null)
                        adapter.setInterstitialListener(savedInterstitialListener);
                }
                if (activityRef != null) {
                    Activity activity = activityRef.get();
                    if (activity != null && !activity.isFinishing()) {
                        InterstitialManager.this.init(GameContext.context);
                        InterstitialManager.this.bindActivity(activity);
                    }
                }
            }
        });
    }

    /**
     * Clears the old reference first, so only the latest created activity is tracked.
     */
    private void rememberActivity(Activity activity) {
        if (activityRef != null) {
            activityRef.clear();
        }

        activityRef = new WeakReference<>(activity);
    }

    /**
     * Acts only when no adapter exists; for example, built under mode 0 and with the mode later
     * set to 1, the refresh after 1000 ms yields InterstitialAdapterForType1.
     */
    private void scheduleRefresh() {
        if (adapter != null) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshAdapter();
            }
        }, 1000);
    }
}
