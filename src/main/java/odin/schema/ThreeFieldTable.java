/*
 * Writes a three-slot FlatBuffers table holding offsets in slots 0 and 1 and a byte in slot 2, and
 * returns the table offset from endTable.
 */
package odin.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class ThreeFieldTable extends Table {
    public static int createTable(FlatBufferBuilder encoder, int firstIntValue, int secondIntValue, byte firstByteValue) {
        encoder.startTable(3);
        // Both 4-byte offsets are added before the byte to keep padding small; they must refer to
        // objects already finished in this builder.
        addSecondInt(encoder, secondIntValue);
        addFirstInt(encoder, firstIntValue);
        addThirdByte(encoder, firstByteValue);
        return endTable(encoder);
    }

    public static void addFirstInt(FlatBufferBuilder encoder, int firstIntField) {
        encoder.addOffset(0, firstIntField, 0);
    }

    public static void addSecondInt(FlatBufferBuilder encoder, int secondIntField) {
        encoder.addOffset(1, secondIntField, 0);
    }

    public static void addThirdByte(FlatBufferBuilder encoder, byte thirdByteField) {
        // Zero is the default and is not written.
        encoder.addByte(2, thirdByteField, 0);
    }

    public static int endTable(FlatBufferBuilder encoder) {
        return encoder.endTable();
    }
}
