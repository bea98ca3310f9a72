/*
 * Writes a two-slot FlatBuffers table whose slots hold offsets, with helpers that build vectors of
 * offsets to fill them. The required order is: finish the referenced objects, then the vectors,
 * then the table.
 */
package odin.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class IntPairVectorTable extends Table {
    /**
     * offset1 goes to slot 0 and offset2 to slot 1; each must point at an object already finished
     * on this builder.
     */
    public static int createTable(FlatBufferBuilder encoder, int offset1, int offset2) {
        encoder.startTable(2);
        addSecond(encoder, offset2);
        addFirst(encoder, offset1);
        return endTable(encoder);
    }

    public static void addFirst(FlatBufferBuilder encoder, int first) {
        encoder.addOffset(0, first, 0);
    }

    public static int createFirstVector(FlatBufferBuilder encoder, int[] values) {
        // Each element is a 4-byte offset. addOffset turns the absolute offset of an already-built
        // object into one relative to its own position, so values must hold offsets returned
        // earlier by this builder.
        encoder.startVector(4, values.length, 4);
        // Elements are pushed in reverse so that values[0] becomes element 0.
        for (int i = values.length - 1; i >= 0; i--) {
            encoder.addOffset(values[i]);
        }
        return encoder.endVector();
    }

    public static void addSecond(FlatBufferBuilder encoder, int second) {
        encoder.addOffset(1, second, 0);
    }

    public static int createSecondVector(FlatBufferBuilder encoder, int[] values) {
        encoder.startVector(4, values.length, 4);
        for (int i = values.length - 1; i >= 0; i--) {
            encoder.addOffset(values[i]);
        }
        return encoder.endVector();
    }

    public static int endTable(FlatBufferBuilder encoder) {
        return encoder.endTable();
    }
}
