/*
 * Writes a three-slot FlatBuffers table: offsets in slots 0 and 1, which can point at vectors from
 * createIntsVector, and a byte in slot 2. Vectors must be created before createTable opens the
 * table.
 */
package odin.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class IntVectorTable2 extends Table {
    public static int createTable(FlatBufferBuilder encoder, int offset1, int offset2, byte firstByteValue) {
        encoder.startTable(3);
        // The 4-byte offsets go in before the 1-byte field, so the narrow value sits last and
        // padding stays low.
        addInts2(encoder, offset2);
        addInts1(encoder, offset1);
        addFirstByte(encoder, firstByteValue);
        return endTable(encoder);
    }

    public static void addInts1(FlatBufferBuilder encoder, int ints1) {
        encoder.addOffset(0, ints1, 0);
    }

    public static int createIntsVector(FlatBufferBuilder encoder, int[] values) {
        encoder.startVector(4, values.length, 4);
        for (int i = values.length - 1; i >= 0; i--) {
            // addInt stores the raw value, unlike addOffset, so these elements are plain 32-bit
            // numbers. The reverse loop keeps values[0] at index 0.
            encoder.addInt(values[i]);
        }
        return encoder.endVector();
    }

    public static void addInts2(FlatBufferBuilder encoder, int ints2) {
        encoder.addOffset(1, ints2, 0);
    }

    public static void addFirstByte(FlatBufferBuilder encoder, byte firstByte) {
        // A byte of 0 matches the default and is not written unless defaults are forced.
        encoder.addByte(2, firstByte, 0);
    }

    public static int endTable(FlatBufferBuilder encoder) {
        return encoder.endTable();
    }
}
