/*
 * Turns the upload HTTP response into an OfferUploadEntry. The body bytes go through
 * UploadUtils.xorBytes and are then read as the upload table. Any exception returns a Result whose
 * entry has success false.
 */
package org.galvalor.stark.core.offer.net;

import java.nio.ByteBuffer;

import okhttp3.Response;

import org.eldatra.Result;
import org.f.response.BaseResponseHandler;
import org.galvalor.stark.core.offer.UploadUtils;
import org.galvalor.stark.core.offer.model.OfferUploadEntry;
import org.galvalor.stark.core.offer.model.OfferUploadResponseTable;

public class OfferUploadResponseConverter extends BaseResponseHandler<OfferUploadEntry> {

    @Override
    public Result<OfferUploadEntry> parseResponse(Response response) {
        OfferUploadEntry entry = new OfferUploadEntry();
        Result<OfferUploadEntry> result;
        try {
            byte[] bytes = response.body().bytes();
            UploadUtils.xorBytes(bytes);
            OfferUploadResponseTable table = OfferUploadResponseTable.getRootAs(ByteBuffer.wrap(bytes));
            entry.logId = table.getLogId();
            entry.errorCode = table.getErrorCode();
            entry.errorMsg = table.getErrorMsg();
            // Reached only when every field was read without a throw. The caller still has to look
            // at errorCode for the server's own result.
            entry.success = true;
            result = new Result<>(entry);
        } catch (Exception e) {
            result = new Result<>(entry);
        }
        return result;
    }
}
