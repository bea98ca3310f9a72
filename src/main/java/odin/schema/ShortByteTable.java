/*
 * Writes a seven-slot FlatBuffers table: offsets in slots 0 to 2, a 16-bit short in slot 3, 32-bit
 * ints in slots 4 and 5, and a byte in slot 6. createTable adds fields from widest to narrowest,
 * then returns the table offset. Offsets passed for slots 0 to 2 must point at objects finished
 * before it starts.
 */
package odin.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class ShortByteTable extends Table {
    public static int createTable(FlatBufferBuilder encoder, int firstIntValue, int secondIntValue, int thirdIntValue, short firstShortValue, int fourthIntValue, int fifthIntValue, byte firstByteValue) {
        encoder.startTable(7);
        // The 4-byte ints and offsets go first, then the 2-byte short, then the byte, so each
        // value needs little or no alignment padding.
        addFifthInt(encoder, fifthIntValue);
        addFourthInt(encoder, fourthIntValue);
        addThirdInt(encoder, thirdIntValue);
        addSecondInt(encoder, secondIntValue);
        addFirstInt(encoder, firstIntValue);
        addFirstShort(encoder, firstShortValue);
        addFirstByte(encoder, firstByteValue);
        return endTable(encoder);
    }

    public static void addFirstInt(FlatBufferBuilder encoder, int firstIntField) {
        // addOffset stores the distance to an earlier object, not the number itself, so
        // firstIntField must be an offset returned by this builder.
        encoder.addOffset(0, firstIntField, 0);
    }

    public static void addSecondInt(FlatBufferBuilder encoder, int secondIntField) {
        encoder.addOffset(1, secondIntField, 0);
    }

    public static void addThirdInt(FlatBufferBuilder encoder, int thirdIntField) {
        encoder.addOffset(2, thirdIntField, 0);
    }

    public static void addFirstShort(FlatBufferBuilder encoder, short firstShortField) {
        encoder.addShort(3, firstShortField, 0);
    }

    public static void addFourthInt(FlatBufferBuilder encoder, int fourthIntField) {
        encoder.addInt(4, fourthIntField, 0);
    }

    public static void addFifthInt(FlatBufferBuilder encoder, int fifthIntField) {
        encoder.addInt(5, fifthIntField, 0);
    }

    public static void addFirstByte(FlatBufferBuilder encoder, byte firstByteField) {
        // A byte of 0 is not written unless defaults are forced.
        encoder.addByte(6, firstByteField, 0);
    }

    public static int endTable(FlatBufferBuilder encoder) {
        return encoder.endTable();
    }
}
