/*
 * Reads the check response FlatBuffer. getRootAs finds the root table, and each getter looks up
 * its vtable slot, returning null or 0 when the field is absent. Slots 4, 6, 8 and 10 are the
 * first four vtable entries: logId, errorCode, errorMsg and the vector of resource ids.
 */
package org.galvalor.stark.core.offer.model;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Offer server check接口返回
 */

public final class OfferCheckResponseTable extends Table {
    public static OfferCheckResponseTable getRootAs(ByteBuffer buffer) {
        return getRootAs(buffer, new OfferCheckResponseTable());
    }

    public static OfferCheckResponseTable getRootAs(ByteBuffer buffer, OfferCheckResponseTable response) {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // The buffer starts with a 32-bit offset from its current position, so the root sits at
        // position plus that value. For example, position 0 with a stored 12 gives root 12. The
        // order call changes the caller's buffer to little-endian as a side effect.
        return response.initTable(buffer.getInt(buffer.position()) + buffer.position(), buffer);
    }

    public OfferCheckResponseTable initTable(int i, ByteBuffer bb) {
        __reset(i, bb);
        return this;
    }

    public String getLogId() {
        final int k = __offset(4);
        return k != 0 ? __string(k + bb_pos) : null;
    }

    public int getErrorCode() {
        final int k = __offset(6);
        return k != 0 ? bb.getInt(k + bb_pos) : 0;
    }

    public String getErrorMsg() {
        final int k = __offset(8);
        return k != 0 ? __string(k + bb_pos) : null;
    }

    public String getOfferResourceId(int j) {
        final int k = __offset(10);
        // Each element is a 4-byte offset to a string. j is not checked here, so callers keep it
        // below getOfferResourceIdsLength.
        return k != 0 ? __string(__vector(k) + j * 4) : null;
    }

    public int getOfferResourceIdsLength() {
        final int k = __offset(10);
        return k != 0 ? __vector_len(k) : 0;
    }
}
