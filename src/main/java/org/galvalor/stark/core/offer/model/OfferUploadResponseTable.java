/*
 * Reads the upload response FlatBuffer the same way as the check response, but with only three
 * fields: logId, errorCode and errorMsg, at vtable slots 4, 6 and 8.
 */
package org.galvalor.stark.core.offer.model;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Offer server upload接口返回
 */

public final class OfferUploadResponseTable extends Table {
    public static OfferUploadResponseTable getRootAs(ByteBuffer buffer) {
        return getRootAs(buffer, new OfferUploadResponseTable());
    }

    public static OfferUploadResponseTable getRootAs(ByteBuffer buffer, OfferUploadResponseTable response) {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // The root is the current position plus the 32-bit offset stored there. Setting the order
        // also switches the caller's buffer to little-endian.
        return response.initTable(buffer.getInt(buffer.position()) + buffer.position(), buffer);
    }

    public OfferUploadResponseTable initTable(int i, ByteBuffer bb) {
        __reset(i, bb);
        return this;
    }

    public String getLogId() {
        final int k = __offset(4);
        return k != 0 ? __string(k + this.bb_pos) : null;
    }

    public int getErrorCode() {
        final int k = __offset(6);
        // An absent field reads as 0, which callers cannot tell apart from an explicit 0.
        return k != 0 ? bb.getInt(k + this.bb_pos) : 0;
    }

    public String getErrorMsg() {
        final int k = __offset(8);
        return k != 0 ? __string(k + this.bb_pos) : null;
    }
}
