/*
 * Builds a one-slot FlatBuffers table holding one offset, plus createIntVector, which writes a
 * vector of offsets that must be finished before startTable is called.
 */
package app.upload.wire;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * Single int field, with an int vector helper
 *
 */
public final class SingleIntVectorTable extends Table {

    public static int createSingle(FlatBufferBuilder builder, int val) {
        builder.startTable(1);
        addValue(builder, val);
        return endSingle(builder);
    }

    public static void addValue(FlatBufferBuilder builder, int val) {
        builder.addOffset(0, val, 0);
    }

    public static int createIntVector(FlatBufferBuilder builder, int[] v) {
        builder.startVector(4, v.length, 4);
        // Elements are pushed last to first because the builder writes backward, so v[0] is read
        // back at index 0.
        for (int i = v.length - 1; i >= 0; i--)
            builder.addOffset(v[i]);
        return builder.endVector();
    }


    public static int endSingle(FlatBufferBuilder builder) {
        return builder.endTable();
    }

}
