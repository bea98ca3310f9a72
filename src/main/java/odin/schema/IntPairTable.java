/*
 * Writes a FlatBuffers table with two inline 32-bit ints in slots 0 and 1, and returns its offset
 * from endTable.
 */
package odin.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class IntPairTable extends Table {
    public static int createTable(FlatBufferBuilder encoder, int firstIntValue, int secondIntValue) {
        // Two vtable slots are reserved; the add calls must fall between startTable and endTable
        // on the same builder.
        encoder.startTable(2);
        addSecondInt(encoder, secondIntValue);
        addFirstInt(encoder, firstIntValue);
        return endTable(encoder);
    }

    public static void addFirstInt(FlatBufferBuilder encoder, int firstIntField) {
        // Zero equals the default and is not stored.
        encoder.addInt(0, firstIntField, 0);
    }

    public static void addSecondInt(FlatBufferBuilder encoder, int secondIntField) {
        encoder.addInt(1, secondIntField, 0);
    }

    public static int endTable(FlatBufferBuilder encoder) {
        return encoder.endTable();
    }
}
