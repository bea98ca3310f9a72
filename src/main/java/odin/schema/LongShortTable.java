/*
 * Writes a five-slot FlatBuffers table: 64-bit values in slots 0, 2, 3 and 4, and a 16-bit short
 * in slot 1. createTable adds the four longs before the short and returns the table offset from
 * endTable.
 */
package odin.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class LongShortTable extends Table {
    public static int createTable(FlatBufferBuilder encoder, long firstLongValue, short shortValue, long secondLongValue, long thirdLongValue, long fourthLongValue) {
        encoder.startTable(5);
        addFourthLong(encoder, fourthLongValue);
        addThirdLong(encoder, thirdLongValue);
        addSecondLong(encoder, secondLongValue);
        addFirstLong(encoder, firstLongValue);
        // The 2-byte short goes in last, so the 8-byte fields stay together and need less padding.
        addShortValue(encoder, shortValue);
        return endTable(encoder);
    }

    public static void addFirstLong(FlatBufferBuilder encoder, long longField) {
        // A long of 0 is skipped as the default.
        encoder.addLong(0, longField, 0);
    }

    public static void addShortValue(FlatBufferBuilder encoder, short shortField) {
        // Slot 1 sits between the longs in the vtable, but its position in the buffer follows add
        // order, not slot number.
        encoder.addShort(1, shortField, 0);
    }

    public static void addSecondLong(FlatBufferBuilder encoder, long secondLongField) {
        encoder.addLong(2, secondLongField, 0);
    }

    public static void addThirdLong(FlatBufferBuilder encoder, long thirdLongField) {
        encoder.addLong(3, thirdLongField, 0);
    }

    public static void addFourthLong(FlatBufferBuilder encoder, long fourthLongField) {
        encoder.addLong(4, fourthLongField, 0);
    }

    public static int endTable(FlatBufferBuilder encoder) {
        return encoder.endTable();
    }
}
