/*
 * Writes a two-slot FlatBuffers table with a float in slot 0 and an offset in slot 1. It also
 * provides a helper that builds a vector of 16-bit shorts, whose offset can be passed as that
 * slot-1 offset.
 */
package odin.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class FloatVectorTable2 extends Table {
    public static int createTable(FlatBufferBuilder encoder, float coeffValue, int offset2) {
        encoder.startTable(2);
        // The 4-byte offset is added before the float; both are 4 bytes wide, so the order does
        // not change padding here.
        addLabel(encoder, offset2);
        addCoeff(encoder, coeffValue);
        return endTable(encoder);
    }

    public static void addCoeff(FlatBufferBuilder encoder, float coeff) {
        // A coeff equal to 0.0 is skipped unless the builder forces defaults.
        encoder.addFloat(0, coeff, 0.0d);
    }

    public static void addLabel(FlatBufferBuilder encoder, int label) {
        encoder.addOffset(1, label, 0);
    }

    public static int createShortsVector(FlatBufferBuilder encoder, short[] values) {
        // Uses 2-byte elements with 2-byte alignment; elements are pushed last-first, so values[0]
        // ends up at index 0.
        encoder.startVector(2, values.length, 2);
        for (int i = values.length - 1; i >= 0; i--) {
            encoder.addShort(values[i]);
        }
        return encoder.endVector();
    }

    public static int endTable(FlatBufferBuilder encoder) {
        return encoder.endTable();
    }
}
