/*
 * Reads and writes a ten-slot FlatBuffers table of offsets, three bytes and one 64-bit value.
 * Writers first build the strings and the string-offset vectors (with createTagsVector,
 * createCodesVector or createIdsVector), then call createTable. Readers call getRootAs and then
 * the getters; each getter turns its slot into vtable offset 4 + 2 × slot and returns 0 or null
 * when that slot is absent. Vector getters index 4-byte string offsets, so element i sits 4 × i
 * bytes past the vector's data start.
 */
package odin.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class WideRecordTable extends Table {
    public static WideRecordTable getRootAs(ByteBuffer byteBuffer) {
        // Allocates a new accessor on each call; getRootAsInto reuses one.
        return getRootAsInto(byteBuffer, new WideRecordTable());
    }

    public static WideRecordTable getRootAsInto(ByteBuffer byteBuffer, WideRecordTable record) {
        // Switches the caller's buffer to little-endian; the byte order stays changed after the
        // call.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // The buffer position plus the 32-bit root offset stored there gives the table start; for
        // example, 4 + 20 = 24.
        return record.init(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    public WideRecordTable init(int i, ByteBuffer byteBuffer) {
        __reset(i, byteBuffer);
        return this;
    }

    public String getTagAt(int index) {
        // Vtable offset 6 is slot 1, which addSecondInt writes.
        int offset = __offset(6);
        // Element 2 is read at the data start + 8, and __string follows that 4-byte offset to the
        // string. Nothing here checks index; it must be below getFirstInt().
        return offset != 0 ? __string(__vector(offset) + index * 4) : null;
    }

    public int getFirstInt() {
        // Reads the same slot as getTagAt and returns that vector's element count, or 0 when the
        // slot is absent.
        int offset = __offset(6);
        return offset != 0 ? __vector_len(offset) : 0;
    }

    public byte getFirstByte() {
        // Offsets 8, 10 and 12 are slots 2 to 4, holding the bytes from addFirstByte,
        // addSecondByte and addThirdByte.
        int offset = __offset(8);
        return offset != 0 ? this.bb.get(offset + this.bb_pos) : 0;
    }

    public byte getSecondByte() {
        int offset = __offset(10);
        return offset != 0 ? this.bb.get(offset + this.bb_pos) : 0;
    }

    public byte getThirdByte() {
        int offset = __offset(12);
        return offset != 0 ? this.bb.get(offset + this.bb_pos) : 0;
    }

    public String getCodeAt(int index) {
        // Offset 14 is slot 5, written by addThirdInt, which createTable fills from tagsVector.
        int offset = __offset(14);
        return offset != 0 ? __string(__vector(offset) + index * 4) : null;
    }

    public int getCodeCount() {
        int offset = __offset(14);
        return offset != 0 ? __vector_len(offset) : 0;
    }

    public String getLabel() {
        // Offset 16 is slot 6, written by addFourthInt from codesVector and read here as a single
        // string.
        int offset = __offset(16);
        return offset != 0 ? __string(offset + this.bb_pos) : null;
    }

    public String getTitle() {
        // Offset 18 is slot 7, set by addFifthInt from labelValue.
        int offset = __offset(18);
        return offset != 0 ? __string(offset + this.bb_pos) : null;
    }

    public long getTimestamp() {
        // Offset 20 is slot 8, the inline long from addTimestamp.
        int offset = __offset(20);
        return offset != 0 ? this.bb.getLong(offset + this.bb_pos) : 0;
    }

    public String getNote() {
        // Offset 22 is slot 9, set by addSixthInt from noteValue.
        int offset = __offset(22);
        return offset != 0 ? __string(offset + this.bb_pos) : null;
    }

    /**
     * Arguments map to slots as follows: firstIntValue to slot 0, secondIntValue to slot 1, the
     * three bytes to slots 2 to 4, tagsVector to slot 5, codesVector to slot 6, labelValue to slot
     * 7, timestampValue to slot 8 and noteValue to slot 9. Every offset argument must come from an
     * object finished on this builder before startTable.
     */
    public static int createTable(FlatBufferBuilder encoder, int firstIntValue, int secondIntValue, byte firstByteValue, byte secondByteValue, byte thirdByteValue, int tagsVector, int codesVector, int labelValue, long timestampValue, int noteValue) {
        encoder.startTable(10);
        // The 8-byte timestamp goes first, then the 4-byte offsets, then the bytes, so fields are
        // added widest first and padding stays low.
        addTimestamp(encoder, timestampValue);
        addSixthInt(encoder, noteValue);
        addFifthInt(encoder, labelValue);
        addFourthInt(encoder, codesVector);
        addThirdInt(encoder, tagsVector);
        addSecondInt(encoder, secondIntValue);
        addFirstInt(encoder, firstIntValue);
        addThirdByte(encoder, thirdByteValue);
        addSecondByte(encoder, secondByteValue);
        addFirstByte(encoder, firstByteValue);
        return endTable(encoder);
    }

    public static void addFirstInt(FlatBufferBuilder encoder, int firstIntField) {
        encoder.addOffset(0, firstIntField, 0);
    }

    public static int createTagsVector(FlatBufferBuilder encoder, int[] vector) {
        // Uses 4-byte elements with 4-byte alignment; each element is an offset to an object
        // already in the builder.
        encoder.startVector(4, vector.length, 4);
        // The reverse push keeps vector[0] at index 0, and addOffset rewrites each absolute offset
        // as one relative to its own position.
        for (int i = vector.length - 1; i >= 0; i--) {
            encoder.addOffset(vector[i]);
        }
        return encoder.endVector();
    }

    public static void addSecondInt(FlatBufferBuilder encoder, int secondIntField) {
        encoder.addOffset(1, secondIntField, 0);
    }

    public static int createCodesVector(FlatBufferBuilder encoder, int[] vector) {
        encoder.startVector(4, vector.length, 4);
        for (int i = vector.length - 1; i >= 0; i--) {
            encoder.addOffset(vector[i]);
        }
        return encoder.endVector();
    }

    public static void addFirstByte(FlatBufferBuilder encoder, byte firstByteField) {
        encoder.addByte(2, firstByteField, 0);
    }

    public static void addSecondByte(FlatBufferBuilder encoder, byte secondByteField) {
        encoder.addByte(3, secondByteField, 0);
    }

    public static void addThirdByte(FlatBufferBuilder encoder, byte thirdByteField) {
        encoder.addByte(4, thirdByteField, 0);
    }

    public static void addThirdInt(FlatBufferBuilder encoder, int thirdIntField) {
        encoder.addOffset(5, thirdIntField, 0);
    }

    public static int createIdsVector(FlatBufferBuilder encoder, int[] vector) {
        encoder.startVector(4, vector.length, 4);
        for (int i = vector.length - 1; i >= 0; i--) {
            encoder.addOffset(vector[i]);
        }
        return encoder.endVector();
    }

    public static void addFourthInt(FlatBufferBuilder encoder, int fourthIntField) {
        encoder.addOffset(6, fourthIntField, 0);
    }

    public static void addFifthInt(FlatBufferBuilder encoder, int fifthIntField) {
        encoder.addOffset(7, fifthIntField, 0);
    }

    public static void addTimestamp(FlatBufferBuilder encoder, long timestampField) {
        // Zero is the default, so a 0 timestamp is not stored and reads back as 0 through the
        // absent-slot path.
        encoder.addLong(8, timestampField, 0);
    }

    public static void addSixthInt(FlatBufferBuilder encoder, int sixthIntField) {
        encoder.addOffset(9, sixthIntField, 0);
    }

    public static int endTable(FlatBufferBuilder encoder) {
        return encoder.endTable();
    }
}
