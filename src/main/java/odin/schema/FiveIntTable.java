/*
 * Writes a five-slot FlatBuffers table into a FlatBufferBuilder. createTable opens the table,
 * fills slots 4 down to 0 through the add methods, and closes it to get the table's offset. Slots
 * 0 and 3 hold inline 32-bit ints. Slots 1, 2 and 4 hold offsets to objects that must be finished
 * before startTable is called.
 */
package odin.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class FiveIntTable extends Table {
    public static int createTable(FlatBufferBuilder encoder, int firstIntValue, int secondIntValue, int thirdIntValue, int fourthIntValue, int fifthIntValue) {
        // startTable(5) reserves vtable entries for slots 0 to 4, so every add call here must use
        // a slot index below 5.
        encoder.startTable(5);
        addFifthInt(encoder, fifthIntValue);
        addFourthInt(encoder, fourthIntValue);
        addThirdInt(encoder, thirdIntValue);
        addSecondInt(encoder, secondIntValue);
        addFirstInt(encoder, firstIntValue);
        return endTable(encoder);
    }

    public static void addFirstInt(FlatBufferBuilder encoder, int firstIntField) {
        // The last argument is the default: a value of 0 is not written unless the builder forces
        // defaults, and readers then take the slot as absent.
        encoder.addInt(0, firstIntField, 0);
    }

    public static void addSecondInt(FlatBufferBuilder encoder, int secondIntField) {
        // addOffset stores the distance to an earlier object rather than the number itself, so
        // this argument must be an offset returned by the same builder.
        encoder.addOffset(1, secondIntField, 0);
    }

    public static void addThirdInt(FlatBufferBuilder encoder, int thirdIntField) {
        encoder.addOffset(2, thirdIntField, 0);
    }

    public static void addFourthInt(FlatBufferBuilder encoder, int fourthIntField) {
        encoder.addInt(3, fourthIntField, 0);
    }

    public static void addFifthInt(FlatBufferBuilder encoder, int fifthIntField) {
        encoder.addOffset(4, fifthIntField, 0);
    }

    public static int endTable(FlatBufferBuilder encoder) {
        return encoder.endTable();
    }
}
