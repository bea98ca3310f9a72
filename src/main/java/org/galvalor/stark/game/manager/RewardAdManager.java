/*
 * Singleton front for rewarded ads that forwards each call to an adapter chosen by the config mode
 * and can rebuild it at runtime. It keeps the last reward and load listeners and a weak reference
 * to the game activity, so a new adapter gets the same listeners and is initialised and bound to a
 * live activity. Load and show work is posted to the main-thread handler; unlike the interstitial
 * manager there is no show-interval gate, and all five lifecycle stages are forwarded. When no
 * adapter exists at activity creation, one refresh is posted a second later.
 */
package org.galvalor.stark.game.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;

import org.galvalor.stark.game.ads.config.RemoteAdConfig;
import org.galvalor.stark.game.ads.listener.AdLoadListener;
import org.galvalor.stark.game.ads.listener.GameRewardAdListener;
import org.galvalor.stark.game.adapter2.RewardAdapter;
import org.galvalor.stark.game.context.GameContext;
import org.galvalor.stark.game.stats.EventTracker;

public class RewardAdManager extends RewardAdapter {
    private static RewardAdManager instance;

    /**
     * May be null for an unmapped mode; each method checks it, and only refreshAdapter replaces
     * it.
     */
    private RewardAdapter adapter;
    private Handler handler;
    private GameRewardAdListener rewardListener;
    private AdLoadListener loadListener;


    /**
     * Weak so the manager does not hold a destroyed activity; cleared in onDestroy.
     */
    private WeakReference<Activity> activityRef;

    private RewardAdManager() {
        this.handler= new Handler(Looper.getMainLooper());
        this.adapter = AdapterFactory.createRewardAdapter();
    }

    @NonNull
    public static synchronized RewardAdManager getInstance() {
        if (instance == null) {
            instance = new RewardAdManager();
        }
        return instance;
    }

    @Override
    public void setRewardListener(GameRewardAdListener listener) {
        this.rewardListener = listener;
        if (adapter != null)
            adapter.setRewardListener(listener);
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
        // Requires ads to be enabled and the auto-show flag on; when either is off no event is
        // logged and no load starts.
        if (!RemoteAdConfig.getInstance().isAdEnabled() || !RemoteAdConfig.getInstance().isAutoShowEnabled()) {
            return;
        }

        EventTracker.logManagerEvent("ad_load", String.valueOf(RemoteAdConfig.getInstance().getMode()), "type_reward");

        if (adapter != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // With a null target the remembered activity is used, and that may itself be
                    // null after collection or onDestroy.
                    Activity activity = target;
                    if (activity == null && activityRef != null) {
                        activity = activityRef.get();
                    }

                    adapter.loadAd(activity);
                }
            });
    }

    /**
     * Always returns true, even with no adapter, since the show runs later on the main thread and
     * its result is discarded.
     */
    @Override
    public boolean show() {

        EventTracker.logManagerEvent("ad_show", String.valueOf(RemoteAdConfig.getInstance().getMode()), "type_reward");
        if (adapter != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.show();
                }
            });
        return true;
    }

    @Override
    public boolean isReady() {
        return adapter != null && adapter.isReady();
    }

    @Override
    public void setLoadListener(AdLoadListener listener) {
        this.loadListener = listener;
        if (adapter != null)
            adapter.setLoadListener(listener);
    }


    @Override
    public void onCreate(Activity activity) {
        rememberActivity(activity);
        if (adapter != null)
            adapter.onCreate(activity);
        scheduleRefresh();
    }

    @Override
    public void onStart(Activity activity) {
        if (adapter != null)
            adapter.onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {

        if (adapter != null)
            adapter.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        if (adapter != null)
            adapter.onPause(activity);
    }

    /**
     * Removing the pending posts also cancels a scheduled refresh, so destroying the activity
     * stops that retry.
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
     * Runs on the main thread; a null result from the factory leaves the manager without an
     * adapter until a later refresh. Init and bind happen only for a live, non-finishing
     * remembered activity, using the shared GameContext context.
     */
    public void refreshAdapter() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                adapter = AdapterFactory.createRewardAdapter();
                if (adapter != null) {
                    if (rewardListener != null)
                        adapter.setRewardListener(rewardListener);
                    if (loadListener != null)
                        adapter.setLoadListener(loadListener);
                }
                if (activityRef != null) {
                    Activity activity = activityRef.get();
                    if (activity != null && !activity.isFinishing()) {
                        RewardAdManager.this.init(GameContext.context);
                        RewardAdManager.this.bindActivity(activity);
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
     * Skipped when an adapter exists; otherwise one refresh is posted after 1000 ms. For example,
     * built under mode 0 and with the mode later set to 1, that refresh yields
     * RewardAdapterForType1.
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
