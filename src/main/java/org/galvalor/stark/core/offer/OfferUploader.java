/*
 * Schedules offer storage and uploads as Bolts tasks, with the work on the background executor and
 * the follow-up check on the UI-thread executor. uploadOffer stores a shown ad as an offer row and
 * starts uploadPending when a new row went in, while uploadIfDue starts a batch only when enough
 * rows have piled up or enough time has passed. Whenever a batch returns true, uploadPending
 * schedules another one, so rounds repeat until one reports false.
 */
package org.galvalor.stark.core.offer;

import bolts.Continuation;
import bolts.Task;

import java.util.concurrent.Callable;

import org.galvalor.stark.common.StarkSharedpref;
import org.galvalor.stark.config.StarkConfigHelper;
import org.galvalor.stark.core.StarkCore;
import org.galvalor.stark.core.nativead.BaseStaticNativeAd;
import org.galvalor.stark.core.offer.db.OfferDao;
import org.galvalor.stark.core.offer.model.OfferUploadInfo;

public class OfferUploader {

    /**
     * Does nothing without a context or when offers are disabled in config; the ad is converted
     * inside the background task, not on the caller's thread.
     */
    public static void uploadOffer(final BaseStaticNativeAd entry) {
        if (StarkCore.context != null && StarkConfigHelper.isOfferEnabled()) {
            Task.call(new Callable<Object>() {
                @Override
                public Object call() {
                    return upload();
                }

                public Boolean upload() {
                    try {
                        OfferUploadInfo offerEntry = toOfferEntry(entry);
                        OfferDao dao = OfferDao.Companion.obtain(StarkCore.context);
                        // The duplicate check is by offer id only, and a failed lookup counts as
                        // absent.
                        if (!dao.containsOffer(offerEntry)) {
                            dao.insertOffer(offerEntry);
                            // Only this path returns true, which makes the continuation below
                            // start the upload chain; an offer already stored or an exception
                            // skips it.
                            return true;
                        }
                    } catch (Exception e) {
                    }
                    return false;
                }
            }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Object, Object>() {
                @Override
                public Object then(Task task) {
                    return handleResult(task);
                }

                public Boolean handleResult(Task<Object> task) {
                    // getResult holds the Boolean returned by upload(), so true here means a new
                    // row was inserted.
                    if (task != null && ((Boolean) task.getResult())) {
                        uploadPending();
                    }
                    // The return value is discarded by makeVoid.
                    return false;
                }
            }, Task.UI_THREAD_EXECUTOR).makeVoid();
        }
    }

    /**
     * Each call schedules a fresh task pair and returns at once, so a long run of true rounds does
     * not deepen the call stack.
     */
    private static void uploadPending() {
        Task.call(new Callable<Object>() {
            @Override
            public Object call() {
                return upload();
            }

            public Boolean upload() {
                try {
                    // A true round has deleted the rows it read, so the table shrinks until a
                    // round finds nothing and returns false.
                    return OfferBatchUploader.uploadBatch();
                } catch (Exception e) {
                }
                return false;
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task task) {
                return handleResult(task);
            }

            public Boolean handleResult(Task<Object> task) {
                if (task != null && ((Boolean) task.getResult())) {
                    uploadPending();
                }
                return false;
            }
        }, Task.UI_THREAD_EXECUTOR).makeVoid();
    }

    public static void uploadIfDue() {
        Task.call(new Callable<Object>() {
            @Override
            public Object call() {
                return upload();
            }

            public Boolean upload() {
                try {
                    int uploadCount = StarkConfigHelper.getOfferUploadCount();
                    int offerCount = OfferDao.Companion.obtain(StarkCore.context).getOfferCount();
                    // Example: an interval of 30 minutes gives 30 * 60000 = 1,800,000 ms; the cast
                    // to long happens before the multiply, so large intervals do not overflow int.
                    // With no stored time the default 0 makes the interval due at once.
                    boolean isUploadIntervalDue = System.currentTimeMillis() - StarkSharedpref.getLong("sp_last_upload_t", 0L) >= ((long) StarkConfigHelper.getOfferUploadInterval()) * 60000;
                    // Example: with an upload count of 20 and 25 stored rows a batch runs whatever
                    // the time; with 5 rows it runs only once the interval is due.
                    return offerCount >= uploadCount || isUploadIntervalDue ? OfferBatchUploader.uploadBatch() : false;

                } catch (Exception e) {
                }
                return false;
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task task) {
                return handleResult(task);
            }

            public Boolean handleResult(Task<Object> task) {
                if (task != null && ((Boolean) task.getResult())) {
                    uploadPending();
                }
                return false;
            }
        }, Task.UI_THREAD_EXECUTOR).makeVoid();
    }

    /**
     * Active ads get status "1" and others "-1", and adKey goes into the last constructor slot,
     * which OfferDao stores in column o_s; the argument order must match the one
     * OfferDao.getOffers uses.
     */
    private static OfferUploadInfo toOfferEntry(BaseStaticNativeAd entry) {
        String offerId = entry.getOfferId();
        String clickUrl = entry.getClickUrl();
        String impressionUrl = entry.getImpressionUrl();
        String downloadUrl = entry.getDownloadUrl();
        String packageName = entry.getPackageName();
        String versionCode = entry.getVersionName();
        String status = entry.isActive() ? "1" : "-1";
        String shownTime = entry.adKey;
        return new OfferUploadInfo(offerId, clickUrl, impressionUrl, downloadUrl, packageName, versionCode, status, shownTime);
    }
}
