/*
 * Builds a two-slot FlatBuffers table of offsets, via createValuePair or via startTable(2), the
 * add methods and endValuePair.
 */
package app.upload.wire;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * Two ints stored in a table wrapper
 *
 */
public final class ValuePairTable extends Table {

    public static int createValuePair(FlatBufferBuilder builder, int x, int y) {
        builder.startTable(2);
        // y goes in first, in reverse slot order. x and y must be offsets of objects already
        // built, and 0 leaves a slot empty.
        addSecondInt(builder, y);
        addFirstInt(builder, x);
        return endValuePair(builder);
    }

    public static void addFirstInt(FlatBufferBuilder builder, int x) {
        builder.addOffset(0, x, 0);
    }

    public static void addSecondInt(FlatBufferBuilder builder, int y) {
        builder.addOffset(1, y, 0);
    }

    public static int endValuePair(FlatBufferBuilder builder) {
        return builder.endTable();
    }

}
