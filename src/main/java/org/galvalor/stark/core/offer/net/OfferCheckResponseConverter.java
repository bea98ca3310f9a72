/*
 * Turns the check HTTP response into an OfferCheckEntry. It reads all body bytes, passes them
 * through UploadUtils.xorBytes, parses them as the check table and copies each field plus every
 * resource id. Any exception leaves the entry partly filled with success false, but it is still
 * wrapped in a Result. Callers must therefore check isSuccess rather than rely on the Result
 * alone.
 */
package org.galvalor.stark.core.offer.net;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import okhttp3.Response;

import org.eldatra.Result;
import org.f.response.BaseResponseHandler;
import org.galvalor.stark.core.offer.UploadUtils;
import org.galvalor.stark.core.offer.model.OfferCheckEntry;
import org.galvalor.stark.core.offer.model.OfferCheckResponseTable;

public class OfferCheckResponseConverter extends BaseResponseHandler<OfferCheckEntry> {
    @Override
    public Result<OfferCheckEntry> parseResponse(Response response) {
        OfferCheckEntry entry = new OfferCheckEntry();
        Result<OfferCheckEntry> result;
        try {
            byte[] bytes = response.body().bytes();
            // The same array is parsed next, and the call's return value is not used.
            UploadUtils.xorBytes(bytes);
            OfferCheckResponseTable table = OfferCheckResponseTable.getRootAs(ByteBuffer.wrap(bytes));
            entry.logId = table.getLogId();
            entry.errorCode = table.getErrorCode();
            entry.errorMsg = table.getErrorMsg();
            ArrayList<String> offerIds = new ArrayList<>();
            int count = table.getOfferResourceIdsLength();
            for (int i = 0; i < count; ++i) {
                offerIds.add(table.getOfferResourceId(i));
            }
            entry.offerResourceIds = offerIds;
            // Set only after every field and id has been read, so a throw at any earlier step
            // keeps it false.
            entry.success = true;
            result = new Result<>(entry);
        } catch (Exception e) {
            result = new Result<>(entry);
        }
        return result;
    }
}
