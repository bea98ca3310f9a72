/*
 * Writes a three-slot FlatBuffers table with an offset in slot 0 and two 64-bit values in slots 1
 * and 2. It also builds vectors of 64-bit values and returns their offsets.
 */
package odin.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class LongVectorTable extends Table {
    /**
     * timestampValue is written to slot 1 through addEndTS, and startTSValue to slot 2. The offset
     * in tenantIdValue must come from an object finished before startTable.
     */
    public static int createTable(FlatBufferBuilder encoder, int tenantIdValue, long timestampValue, long startTSValue) {
        encoder.startTable(3);
        addStartTS(encoder, startTSValue);
        addEndTS(encoder, timestampValue);
        addTenantId(encoder, tenantIdValue);
        return endTable(encoder);
    }

    public static void addTenantId(FlatBufferBuilder encoder, int tenantId) {
        encoder.addOffset(0, tenantId, 0);
    }

    public static void addEndTS(FlatBufferBuilder encoder, long endTS) {
        encoder.addLong(1, endTS, 0);
    }

    public static void addStartTS(FlatBufferBuilder encoder, long startTS) {
        encoder.addLong(2, startTS, 0);
    }

    public static int createValuesVector(FlatBufferBuilder encoder, long[] vector) {
        // Uses 8-byte elements with 8-byte alignment; the loop pushes the last value first, so
        // vector[0] ends up at index 0.
        encoder.startVector(8, vector.length, 8);
        for (int i = vector.length - 1; i >= 0; i--) {
            encoder.addLong(vector[i]);
        }
        return encoder.endVector();
    }

    public static int endTable(FlatBufferBuilder encoder) {
        return encoder.endTable();
    }
}
