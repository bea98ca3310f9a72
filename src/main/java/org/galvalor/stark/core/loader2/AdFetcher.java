/*
 * Runs one ad query on a background thread and reports its outcome on the UI thread. load() sets
 * the busy flag and calls the shared AdLoader2 instance inside a Bolts background task, which
 * packs the OfferPool into a LoadResult. A continuation on the UI executor then clears the flag
 * and calls the listener's onSuccess or onError. The listener is read only when that continuation
 * runs, so reset() before then silences the pending load.
 */
package org.galvalor.stark.core.loader2;

import android.content.Context;

import bolts.Continuation;
import bolts.Task;

import java.util.concurrent.Callable;

import org.galvalor.stark.core.AdErrorCode;
import org.galvalor.stark.core.ad.model.OfferPool;

public class AdFetcher {

    private Context context;
    private org.galvalor.stark.core.loader.AdLoader2 adManager;

    /**
     * Set by load() and cleared in the UI-thread continuation or by reset(); reset() does not stop
     * a query already running.
     */
    private boolean loading;

    private FetchCallback listener;

    public AdFetcher(Context context) {
        this.context = context;
        adManager = org.galvalor.stark.core.loader.AdLoader2.getInstance();
    }

    public void setListener(FetchCallback listener) {
        this.listener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void load(final String placementId, final String adSourceId) {
        loading = true;
        Task.call(new Callable<Object>() {
            @Override
            public Object call() {
                return queryAd();
            }

            public LoadResult queryAd() {
                LoadResult result = new LoadResult();
                try {
                    OfferPool ad = adManager.loadAd(context, placementId, adSourceId);
                    // A pool with offers gives ad set and status RESULT_0K, while an empty pool
                    // leaves ad null with status UPDATE_STRATEGY_FAIL; a null pool or a thrown
                    // exception leaves all three fields null.
                    if (ad != null) {
                        if (ad.hasOffers()) {
                            result.ad = ad;
                            result.status = AdErrorCode.RESULT_0K;
                        } else {
                            result.status = AdErrorCode.UPDATE_STRATEGY_FAIL;
                        }

                        // errorCode tracks only the fallback, so an empty pool without a fallback
                        // still carries RESULT_0K here.
                        if (ad.fallback == null) {
                            result.errorCode = AdErrorCode.RESULT_0K;
                        } else {
                            result.errorCode = ad.fallback.toErrorCode();
                        }
                    }
                } catch (Exception e) {
                    // a failed query yields an empty result
                }
                return result;
            }

        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) {
                return handleResult(task);
            }

            public Boolean handleResult(Task<Object> task) {
                loading = false;
                if (task != null) {
                    LoadResult result = (LoadResult) task.getResult();
                    if (result != null) {
                        // Success depends only on ad being set, so a pool with offers and a
                        // fallback still reaches onSuccess, with the fallback code in errorCode.
                        if (result.ad != null) {
                            if (listener != null) {
                                listener.onSuccess(result);
                            }
                        } else if (listener != null) {
                            // errorCode here is RESULT_0K for an empty pool without a fallback, or
                            // null after a null pool or an exception.
                            listener.onError(result.errorCode);
                        }
                    } else if (listener != null) {
                        listener.onError(AdErrorCode.UPDATE_STRATEGY_FAIL);
                    }
                }
                // The Boolean is discarded by makeVoid().
                return false;
            }
        }, Task.UI_THREAD_EXECUTOR).makeVoid();
    }

    public void reset() {
        loading = false;
        listener = null;
    }

    public interface FetchCallback {
        void onSuccess(LoadResult result);

        void onError(AdErrorCode errorCode);
    }

}
