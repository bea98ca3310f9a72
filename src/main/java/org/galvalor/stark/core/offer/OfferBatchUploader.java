/*
 * Runs one upload round for stored offers: it reads up to the configured number of rows through
 * OfferDao, asks the server which of those ids it still wants, deletes the rest, and posts the
 * wanted ones through uploadEntries. The class-level lock around the whole round keeps two rounds
 * from reading and deleting the same rows at once. Every outcome other than a posted batch with a
 * non-null result yields false, which callers use to stop repeating rounds.
 */
package org.galvalor.stark.core.offer;

import java.util.ArrayList;
import java.util.HashMap;

import org.eldatra.Requester;
import org.eldatra.Result;
import org.galvalor.stark.common.StarkSharedpref;
import org.galvalor.stark.config.StarkConfigHelper;
import org.galvalor.stark.core.StarkCore;
import org.galvalor.stark.core.offer.db.OfferDao;
import org.galvalor.stark.core.offer.model.OfferCheckEntry;
import org.galvalor.stark.core.offer.model.OfferUploadEntry;
import org.galvalor.stark.core.offer.model.OfferUploadInfo;
import org.galvalor.stark.core.offer.model.OfferUploadRequest;
import org.galvalor.stark.core.offer.net.OfferCheckRequestBody;
import org.galvalor.stark.core.offer.net.OfferCheckResponseConverter;
import org.galvalor.stark.core.offer.net.OfferUploadRequestBody;
import org.galvalor.stark.core.offer.net.OfferUploadResponseConverter;

public class OfferBatchUploader {

    /**
     * Returns true only when uploadEntries posted a batch and got a non-null result; OfferUploader
     * then schedules another round, and the chain ends because each true round deletes every row
     * it read, whether uploaded or rejected.
     */
    public static boolean uploadBatch() {
        if (StarkCore.context == null) {
            return false;
        }
        try {
            synchronized (OfferBatchUploader.class) {
                // The same configured count is what OfferUploader.uploadIfDue compares the stored
                // row count against.
                int uploadCount = StarkConfigHelper.getOfferUploadCount();
                final OfferUploadRequest request = OfferDao.Companion.obtain(StarkCore.context).getOffers(uploadCount);
                ArrayList<String> uploadIds = request.offerIds;
                // getOffers leaves offerIds unset when its query fails, so a null list and an
                // empty table both end the round here.
                if (uploadIds == null || uploadIds.isEmpty()) {
                    return false;
                }

                // Check the stored offer ids with the server.
                final OfferCheckRequestBody checkRequestBody = new OfferCheckRequestBody(request.offerIds);
                final Requester<OfferCheckEntry> checkRequester = new Requester<>(
                        StarkCore.context, checkRequestBody, new OfferCheckResponseConverter());
                // A null result means no usable response; the round ends with false and every
                // stored row stays for a later try.
                Result<OfferCheckEntry> offerCheckResult = checkRequester.execute2();
                if (offerCheckResult != null) {
                    final OfferCheckEntry checkResult = offerCheckResult.data;

                    // A check the server rejects also leaves all stored offers in place.
                    if (checkResult.isSuccess()) {
                        ArrayList<String> usefulIds = checkResult.offerResourceIds;
                        if (usefulIds != null && usefulIds.size() != 0) {
                            // collect the stored offers the server returned
                            HashMap<String, OfferUploadInfo> existOffers = request.offers;
                            ArrayList<OfferUploadInfo> offerUploadEntries = new ArrayList<>();
                            // Example: stored batch [a, b, c] and server answer [a, c] puts a and
                            // c in the upload list and leaves only b in uploadIds.
                            for (String id : usefulIds) {
                                final OfferUploadInfo entry = existOffers.get(id);
                                if (entry != null) {
                                    offerUploadEntries.add(existOffers.get(id));
                                    // Removing matched ids turns uploadIds into the list of rows
                                    // to drop; a returned id that was not in this batch is
                                    // skipped.
                                    uploadIds.remove(id);
                                }
                            }
                            // delete the offers the server did not return
                            for (String id : uploadIds) {
                                OfferDao.Companion.obtain(StarkCore.context).deleteOffer(id);
                            }
                            // upload the rest offer
                            return uploadEntries(offerUploadEntries);
                        } else {
                            // No offer to upload, delete the stored offers
                            for (String id : uploadIds) {
                                // An empty answer means the server wants none of this batch, so
                                // every row read is dropped and the round reports false.
                                OfferDao.Companion.obtain(StarkCore.context).deleteOffer(id);
                            }
                            return false;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        // Exceptions from the database or the network are swallowed and end here as false.
        return false;
    }

    /**
     * Posts all entries in one request; on any non-null result each posted row is deleted by its
     * offerId, without looking at the result's contents.
     */
    private static boolean uploadEntries(ArrayList<OfferUploadInfo> entries) {
        if (StarkCore.context == null || entries == null || entries.isEmpty()) {
            return false;
        }
        try {
            // The time is stored before the request, so a failed post still restarts the interval
            // that uploadIfDue measures.
            StarkSharedpref.setLong("sp_last_upload_t", System.currentTimeMillis());

            final OfferUploadRequestBody requestBody = new OfferUploadRequestBody(entries);
            final Requester<OfferUploadEntry> requester = new Requester<>(StarkCore.context, requestBody, new OfferUploadResponseConverter());
            final Result<OfferUploadEntry> result = requester.execute2();
            if (result != null) {
                OfferUploadEntry offerUploadEntry = result.data;
                for (OfferUploadInfo entry : entries) {
                    OfferDao.Companion.obtain(StarkCore.context).deleteOffer(entry.offerId);
                }
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
}
