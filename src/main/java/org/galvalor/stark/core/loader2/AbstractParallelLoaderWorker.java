/*
 * Loads one group of offers in parallel for a placement and returns one WrappedAd through a
 * LoaderListener, backed by the subclass's AdCache. It first tries to take a cached ad for the
 * group's first offer. Otherwise it dispatches every offer that lacks a valid cached ad at once
 * and caches each ad that loads. On the main thread it then decides whether to deliver now, keep
 * waiting, or pick from the cache. A main-looper timeout forces that pick, and hasResult stops
 * later callbacks from delivering a second time.
 */
package org.galvalor.stark.core.loader2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.galvalor.stark.core.AdErrorCode;
import org.galvalor.stark.core.AdInfo;
import org.galvalor.stark.core.AdParameter;
import org.galvalor.stark.core.adapter.AdRequestDispatcher;
import org.galvalor.stark.core.cache.AdCache;
import org.galvalor.stark.core.ad.model.Offer;
import org.galvalor.stark.core.wrapperads.WrappedAd;
import org.galvalor.stark.core.wrapperads.WrappedAdListener;

/*
 * Not thread safe
 */
public abstract class AbstractParallelLoaderWorker<AdOption extends AdInfo>
        extends AdLoaderBase {

    protected final String appId;
    protected final String placementId;
    protected final AdOption adOption;
    protected final Context context;
    private final LoadParams params;
    /**
     * Set to params.adType * 20 + 1 when adType is set, and -1 otherwise. When it is positive,
     * notifyResult polls the cache at this priority.
     */
    private int fallbackPriority;
    private int currentPriority;
    private String currentUnitId;
    /**
     * Holds the priorities of failed offers, kept sorted ascending by addPriority.
     */
    private List<Integer> priorityList = new ArrayList<>();
    private List<Offer> waitingUnits;
    private List<LoadItem> pendingLoads;
    /**
     * Counts the outstanding unit loads. Each success or failure decrements it once, so zero means
     * every dispatched load has answered.
     */
    private AtomicInteger pendingCount;

    private LoaderListener listener;
    private boolean loading;
    private boolean hasResult;
    private boolean timedOut;
    private TimeoutHandler timeoutHandler = new TimeoutHandler();
    private Handler mainHandler;

    /**
     * Runs on the main looper, the same thread as the posted unit callbacks, so timedOut and the
     * other flags change on a single thread.
     */
    class TimeoutHandler extends Handler {

        public TimeoutHandler() {
            super(Looper.getMainLooper());
        }

        @Override public void handleMessage(Message msg) {
            timedOut = true;
            notifyResult();
        }
    }

    public abstract AdCache<WrappedAd> getCache();

    public abstract AdParameter createUnitRequest(LoadParams params, Offer unit);

    public AbstractParallelLoaderWorker(Context context, AdOption adOption,
            LoadParams params) {
        this.context = context;
        this.appId = params.adSourceId;
        this.placementId = params.placementId;
        this.adOption = adOption;
        this.params = params;

        this.waitingUnits = new ArrayList<>(5);
        this.pendingLoads = new ArrayList<>(5);
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * A second call while loading is ignored. The callback should be set first, and an empty or
     * null list fails with NETWORK_INVALID_PARAMETER.
     */
    public void loadUnits(List<Offer> units) {
        if (isLoading()) {
            Log.d("Stark.AbstractParallelAdLoderWorker", "load() just called for once");
            return;
        }

        if (units == null || units.isEmpty()) {
            if (listener != null) {
                listener.onAdFailed(AdErrorCode.NETWORK_INVALID_PARAMETER);
                listener = null;
            }
            return;
        }

        waitingUnits.clear();
        waitingUnits.addAll(units);

        // The first offer sets the initial target. Below, it is replaced by the first offer that
        // actually needs loading.
        Offer item = waitingUnits.get(0);
        String firstUnitId = item.getPlacementId();
        int firstPriority = item.getOffset();
        currentPriority = firstPriority;
        currentUnitId = firstUnitId;

        // Worked example: the second group gets adType 2 from the sequential loader, so
        // fallbackPriority is 2 * 20 + 1 = 41. An adType of -1 gives -1, and notifyResult then
        // takes the first cached ad.
        if (params.adType > -1) {
            fallbackPriority = params.adType * 20 + 1;
        } else {
            fallbackPriority = -1;
        }

        // A cached ad for the first offer is delivered at once and no unit is requested. loading
        // is never set, so the worker stays idle.
        WrappedAd offer = getCache().takeAd(placementId, firstUnitId, firstPriority);
        if (offer != null) {
            hasResult = true;
            if (listener != null) {
                listener.onAdLoaded(offer);
                listener = null;
            }
            return;
        }

        //不用请求缓存中已有的广告网络
        int size = waitingUnits.size();
        for (int i = 0; i < size; i++) {
            Offer unit = waitingUnits.get(i);
            String unitId = unit.getPlacementId();
            int priority = unit.getOffset();
            if (!getCache().hasValidAd(placementId, unitId, priority)) {
                LoadItem loadItem = new LoadItem();
                loadItem.adSource = unit;
                loadItem.priority = priority;
                loadItem.unitId = unitId;
                pendingLoads.add(loadItem);
            }
        }

        int pendingSize = pendingLoads.size();
        pendingCount = new AtomicInteger(pendingSize);

        currentUnitId = pendingLoads.get(0).adSource.getPlacementId();
        currentPriority = pendingLoads.get(0).adSource.getOffset();

        long expireTime = params.startTime;
        // No timeout is armed when maxCount is 0. The sequential loader sets 0 when there are
        // several groups, each with one offer, and the group then waits for every unit to answer.
        if (params.maxCount > 0) {
            timeoutHandler.sendEmptyMessageDelayed(0, expireTime);
        }

        // loading is set before any dispatch. Adapter answers are posted to the main looper, so
        // even synchronous ones run after this method returns.
        loading = true;
        for (int i = 0; i < pendingSize; i++) {
            LoadItem loadItem = pendingLoads.get(i);
            if (loadItem != null) {
                startUnitLoad(loadItem);
            }
        }
    }

    public void setCallback(LoaderListener listener) {
        this.listener = listener;
    }

    /**
     * Every loaded ad is cached before the checks below, even after a result or timeout, so late
     * ads remain in the cache.
     */
    private void onUnitLoaded(LoadItem item, WrappedAd ad) {
        int pendingNum = pendingCount.decrementAndGet();

        getCache().putAd(placementId, item.unitId, ad);

        if (hasResult || timedOut) {
            return;
        }

        // When the last outstanding load answers, the final pick from the cache is made by
        // notifyResult.
        if (pendingNum <= 0) {
            notifyResult();
            return;
        }

        // The cache's first ad is delivered, which need not be this one. isPriorityAllowed returns
        // true only when the item's index in pendingLoads equals the index of the first failed
        // priority not above its own. For example, with failures [2, 5] and an item of priority 3,
        // that index is 0, so only pendingLoads[0] qualifies.
        if (TextUtils.equals(item.unitId, currentUnitId) || isPriorityAllowed(item)) {
            //真正解决了请求
            loading = false;
            hasResult = true;
            timeoutHandler.removeCallbacksAndMessages(null);
            if (listener != null) {
                WrappedAd targetAd = getCache().pollFirstAd(placementId);
                if (targetAd != null && listener != null) {
                    listener.onAdLoaded(targetAd);
                    listener = null;
                }
            }
        } else {
            // Otherwise the cache is tried at currentPriority. If nothing is found there, the
            // worker keeps waiting for the other units or the timeout.
            tryFillFromCache();
        }
    }

    /**
     * Returns true when an ad at currentPriority came out of the cache, whether it was delivered
     * or put back.
     */
    private boolean tryFillFromCache() {
        //尝试用缓存中的结果
        WrappedAd ad = getCache().pollAd(placementId, currentPriority);
        if (ad != null) {
            loading = false;
            hasResult = true;
            timeoutHandler.removeCallbacksAndMessages(null);
            if (listener != null) {
                listener.onAdLoaded(ad);
                listener = null;
            } else {
                //暂时没有回调，就先放回cache中
                getCache().putAd(placementId, ad.getUnitId(), ad);
            }

            return true;
        }

        return false;
    }

    /**
     * Returns early once any result exists, including a timeout pick, because notifyResult sets
     * hasResult. If the last outstanding load fails and the cache gave nothing, notifyResult makes
     * the final pick or reports NETWORK_NO_FILL.
     */
    private void onUnitFailed(LoadItem item, AdErrorCode errorCode) {
        int pendingNum = pendingCount.decrementAndGet();

        if (hasResult) {
            return;
        }
        addPriority(item.priority);

        //尝试用缓存中的结果
        boolean success = tryFillFromCache();

        if (pendingNum <= 0) {
            if (!success) {
                finishLoad();
            }
        }
        return;
    }

    private void startUnitLoad(final LoadItem item) {
        AdParameter unitRequest = createUnitRequest(params, item.adSource);
        if (unitRequest.starkAdType == null) {
            unitRequest.starkAdType = item.adSource.getAdType();
        }

        // Adapter callbacks may arrive on any thread. Posting them to the main looper runs them in
        // order with the timeout handler, which keeps the unsynchronized fields on one thread.
        AdRequestDispatcher.dispatch(context, unitRequest, new WrappedAdListener() {
            @Override public void onAdLoaded(final WrappedAd ad) {
                mainHandler.post(new Runnable() {
                    @Override public void run() {
                        onUnitLoaded(item, ad);
                    }
                });
            }

            @Override public void onAdFailed(final AdErrorCode errorCode) {
                mainHandler.post(new Runnable() {
                    @Override public void run() {
                        onUnitFailed(item, errorCode);
                    }
                });
            }
        });
    }

    private void finishLoad() {
        notifyResult();
    }

    private boolean isPriorityAllowed(LoadItem pendingItem) {
        int allPrioritySize = priorityList.size();
        if (allPrioritySize > 0) {
            //在已失败的优先级中找到第一个不大于该单元优先级的位置
            int position = -1;
            for (int i = 0; i < allPrioritySize; i++) {
                Integer priority = priorityList.get(i);
                if (priority <= pendingItem.priority) {
                    position = i;
                    break;
                }
            }

            if (position == -1) {
                return false;
            }

            int i = pendingLoads.indexOf(pendingItem);
            if (i == position) {
                return true;
            }
        }
        return false;
    }

    private void addPriority(Integer adPriority) {
        priorityList.add(adPriority);
        //小的优先级排序在前
        Collections.sort(priorityList);
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Setting hasResult makes still-pending unit callbacks return early, and clearing the listener
     * stops delivery. Ads that load later are still cached.
     */
    public void reset() {
        loading = false;
        hasResult = true;
        priorityList.clear();
        listener = null;
        timeoutHandler.removeCallbacksAndMessages(null);
    }

    /**
     * With a positive fallbackPriority this polls that priority; otherwise it polls the first
     * cached ad. If no ad is found, it reports NETWORK_NO_FILL.
     */
    private void notifyResult() {
        loading = false;
        hasResult = true;
        timeoutHandler.removeCallbacksAndMessages(null);

        if (listener != null) {
            WrappedAd ad;
            if (fallbackPriority > 0) {
                ad = getCache().pollAd(placementId, fallbackPriority);
            } else {
                ad = getCache().pollFirstAd(placementId);
            }

            if (ad != null) {
                if (listener != null) {
                    listener.onAdLoaded(ad);
                    listener = null;
                }
            } else if (listener != null) {
                listener.onAdFailed(AdErrorCode.NETWORK_NO_FILL);
                listener = null;
            }
        }
    }
}
