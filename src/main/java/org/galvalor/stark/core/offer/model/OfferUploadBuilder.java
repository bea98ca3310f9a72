/*
 * Builds the upload request's FlatBuffer in the same shape as the check request. createList
 * gathers offsets of entry tables into a vector, and createSingle stores that vector as field 0 of
 * a root table with one field.
 */
package org.galvalor.stark.core.offer.model;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class OfferUploadBuilder extends Table {
    public static int createSingle(FlatBufferBuilder builder, int uploadList) {
        builder.startTable(1);
        addSingle(builder, uploadList);
        return endTable(builder);
    }

    public static void addSingle(FlatBufferBuilder builder, int single) {
        builder.addOffset(0, single, 0);
    }

    public static int createList(FlatBufferBuilder builder, int[] data) {
        // The vector is filled from last to first because the builder grows from the end, which
        // keeps data[0] first. Each element is a 4-byte offset aligned to 4.
        builder.startVector(4, data.length, 4);

        for(int i = data.length - 1; i >= 0; --i) {
            builder.addOffset(data[i]);
        }

        return builder.endVector();
    }

    public static int endTable(FlatBufferBuilder builder) {
        return builder.endTable();
    }

}
