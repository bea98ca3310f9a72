/*
 * Builds a one-slot FlatBuffers table holding an offset, plus a helper that writes a vector of
 * offsets. The vector must be built before startTable, since tables cannot be built while another
 * is open.
 */
package app.upload.wire;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/** 
 * Generic table with id and vector field
 *
 */
public final class IdVectorTable extends Table 
{

    public static int createIdVector(FlatBufferBuilder builder, int id) {
        builder.startTable(1);
        addId(builder, id);
        return endIdVector(builder);
    }

    public static void addId(FlatBufferBuilder builder, int id) {
        builder.addOffset(0, id, 0);
    }

    public static int createIntVector(FlatBufferBuilder builder, int[] v) {
        builder.startVector(4, v.length, 4);
        // The builder writes back to front, so elements go in reversed. For {a, b}, b is added
        // first and a ends at index 0.
        for (int i = v.length - 1; i >= 0; i--)
            builder.addOffset(v[i]);
        return builder.endVector();
    }

    public static int endIdVector(FlatBufferBuilder builder) {
        return builder.endTable();
    }

}
