/*
 * Tries the offer groups of an OfferPool one after another. Each group goes to a fresh parallel
 * worker from createWorker, and the loader moves to the next group only when that worker fails.
 * For each group it sets params.adType to the group's 1-based position; once per load it also sets
 * maxCount and cacheKey. The worker reads these for its fallback priority and timeout. The first
 * ad from any group goes to the listener, and running out of groups reports the last error.
 */
package org.galvalor.stark.core.loader2;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.galvalor.stark.core.AdErrorCode;
import org.galvalor.stark.core.AdInfo;
import org.galvalor.stark.core.ad.model.Offer;
import org.galvalor.stark.core.ad.model.OfferPool;
import org.galvalor.stark.core.wrapperads.WrappedAd;

/*
 * Not thread safe
 */
public abstract class AbstractSequentialLoader<AdOption extends AdInfo>
        extends AdLoaderBase {

    protected Context context;

    protected final String appId;
    protected final String placementId;

    protected final AdOption adOption;
    private LoadParams params;

    private LoaderListener listener;
    private List<List<Offer>> groups;
    private int currentIndex;


    private boolean loading;
    private AbstractParallelLoaderWorker worker;

    public AbstractSequentialLoader(Context context, AdOption adOption,
            LoadParams params) {
        this.context = context;
        this.adOption = adOption;
        this.appId = params.adSourceId;
        this.placementId = params.placementId;
        groups = new ArrayList<>(5);
        this.params = params;
    }

    /**
     * Ignored while loading. A null or empty pool fails with NETWORK_INVALID_PARAMETER.
     */
    public void loadGroups(OfferPool groupStrategy) {
        if (isLoading()) {
            return;
        }

        if (groupStrategy == null || groupStrategy.getOfferGroups() == null
                || groupStrategy.getOfferGroups().isEmpty()) {
            if (listener != null) {
                listener.onAdFailed(AdErrorCode.NETWORK_INVALID_PARAMETER);
                listener = null;
            }
            return;
        }

        params.cacheKey = groupStrategy.getName();
        groups.clear();
        groups.addAll(groupStrategy.getOfferGroups());
        updateStrategyType();
        currentIndex = 0;
        loadGroup(0);
    }

    /**
     * The failed worker is reset so its late callbacks are dropped, and then the next group loads.
     * For example, with three groups, a failure in group index 2 ends the load with that group's
     * error code.
     */
    private void onAdError(AdErrorCode errorCode) {
        //reset current worker
        if (worker != null) {
            worker.reset();
        }

        //到下一组加载
        currentIndex++;
        if (groups.size() > currentIndex) {
            loadGroup(currentIndex);
        } else {
            loading = false;
            if (listener != null) {
                listener.onAdFailed(errorCode);
                listener = null;
            }
        }
    }

    private void loadGroup(int groupIndex) {
        // The group list is edited in place. Offers whose simple name appears in the option's
        // source tag are removed, and a group left empty counts as failed with
        // ALREADY_CACHE_AD_TYPE.
        List<Offer> simpleGroup = groups.get(groupIndex);

        String sourceTag = adOption.getSourceTag();
        if (!TextUtils.isEmpty(sourceTag)) {
            Iterator<Offer> it = simpleGroup.iterator();
            while (it.hasNext()) {

                if (sourceTag.contains(it.next().getSimpleName())) {
                    it.remove();
                }
            }

            if (simpleGroup.size() < 1) {
                onAdError(AdErrorCode.ALREADY_CACHE_AD_TYPE);
                return;
            }
        }
        // groupIndex is always in range here, so adType becomes the index plus one; the first
        // group gets 1.
        if (groups.size() > groupIndex) {
            params.adType = groupIndex + 1;
        } else {
            params.adType = -1;
        }
        worker = createWorker(context, params, adOption);

        worker.setCallback(new LoaderListener() {
            @Override public void onAdLoaded(WrappedAd ad) {
                loading = false;
                if (listener != null) {
                    listener.onAdLoaded(ad);
                    listener = null;
                }
            }

            @Override public void onAdFailed(AdErrorCode errCode) {
                onAdError(errCode);
            }
        });

        // loading is set before loadUnits because the worker can call back synchronously with a
        // cached ad, and that callback must be able to clear it.
        loading = true;
        worker.loadUnits(simpleGroup);
    }

    public abstract AbstractParallelLoaderWorker createWorker(Context context,
            LoadParams params, AdOption adOption);

    public void setCallback(LoaderListener listener) {
        this.listener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void cancel() {
        loading = false;
        listener = null;
        if (worker != null) {
            worker.reset();
        }
    }

    /**
     * Worked example: one group gives maxCount 1, groups [[a], [b, c]] give 2, and [[a], [b]] give
     * 0, which leaves the worker without a timeout.
     */
    private void updateStrategyType() {
        if (groups == null || groups.isEmpty()) {
            return;
        }
        int size = groups.size();
        if (size == 1) {
            params.maxCount = 1;
        } else {
            for (int i = 0; i < size; i++) {
                List<Offer> units = groups.get(i);
                if (units.size() > 1) {
                    params.maxCount = 2;
                    return;
                }
            }
            params.maxCount = 0;
        }
    }
}
