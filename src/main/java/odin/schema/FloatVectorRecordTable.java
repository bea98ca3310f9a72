/*
 * Reads and writes a six-slot FlatBuffers table: float vectors in slots 0 to 3, a 64-bit value in
 * slot 4, and an offset in slot 5 that is read back as a string. Writers first build the float
 * vectors with the create...FloatsVector methods, then call createTable with the returned offsets.
 * Readers call getRootAs, which binds an accessor to the root table. Each getter then finds its
 * slot at vtable offset 4 + 2 × slot and returns 0, 0f or null when that slot is absent.
 */
package odin.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class FloatVectorRecordTable extends Table {
    /**
     * Allocates a new accessor on each call; getRootAsInto lets a caller reuse one.
     */
    public static FloatVectorRecordTable getRootAs(ByteBuffer byteBuffer) {
        return getRootAsInto(byteBuffer, new FloatVectorRecordTable());
    }

    public static FloatVectorRecordTable getRootAsInto(ByteBuffer byteBuffer, FloatVectorRecordTable record) {
        // Sets the caller's buffer to little-endian, the byte order FlatBuffers data uses; the
        // change stays on the buffer after the call.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // The root is found by reading the 32-bit offset stored at the buffer's current position
        // and adding that position: with position 16 and a stored 12, the table starts at 28.
        return record.init(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    /**
     * Points this accessor at the table at absolute position i in byteBuffer; the same object can
     * later be rebound to another table.
     */
    public FloatVectorRecordTable init(int i, ByteBuffer byteBuffer) {
        __reset(i, byteBuffer);
        return this;
    }

    public float getFirstFloatAt(int index) {
        // Vtable offset 4 is slot 0, since entries follow two 16-bit header fields (4 + 2 × slot);
        // a result of 0 means the slot was not written.
        int offset = __offset(4);
        // Each float takes 4 bytes after the vector's data start, so index 3 is read at start +
        // 12. Nothing here checks index; it must be below getFirstFloatCount().
        return offset != 0 ? this.bb.getFloat(__vector(offset) + index * 4) : 0f;
    }

    public int getFirstFloatCount() {
        int offset = __offset(4);
        return offset != 0 ? __vector_len(offset) : 0;
    }

    public float getSecondFloatAt(int index) {
        // Vtable offset 6 is slot 1, the slot addSecondInt writes.
        int offset = __offset(6);
        return offset != 0 ? this.bb.getFloat(__vector(offset) + index * 4) : 0f;
    }

    public int getSecondFloatCount() {
        int offset = __offset(6);
        return offset != 0 ? __vector_len(offset) : 0;
    }

    public float getThirdFloatAt(int index) {
        int offset = __offset(8);
        return offset != 0 ? this.bb.getFloat(__vector(offset) + index * 4) : 0f;
    }

    public int getThirdFloatCount() {
        int offset = __offset(8);
        return offset != 0 ? __vector_len(offset) : 0;
    }

    public float getFourthFloatAt(int index) {
        int offset = __offset(10);
        return offset != 0 ? this.bb.getFloat(__vector(offset) + index * 4) : 0f;
    }

    public int getFourthFloatCount() {
        int offset = __offset(10);
        return offset != 0 ? __vector_len(offset) : 0;
    }

    public long getTimestamp() {
        int offset = __offset(12);
        // Offset 12 is slot 4, written by addTimestamp; the long lies inline at bb_pos plus its
        // field offset.
        return offset != 0 ? this.bb.getLong(offset + this.bb_pos) : 0;
    }

    public String getLabel() {
        // Offset 14 is slot 5, the offset stored by addFifthInt; __string follows it to a
        // length-prefixed UTF-8 string.
        int offset = __offset(14);
        return offset != 0 ? __string(offset + this.bb_pos) : null;
    }

    /**
     * firstIntValue goes to slot 0, and firstFloatsVector, secondFloatsVector and
     * thirdFloatsVector go to slots 1 to 3. So getFirstFloatAt reads whatever firstIntValue points
     * at. All offset arguments must come from vectors finished before this call, because the
     * builder cannot build other objects while a table is open.
     */
    public static int createTable(FlatBufferBuilder encoder, int firstIntValue, int firstFloatsVector, int secondFloatsVector, int thirdFloatsVector, long timestampValue, int fifthIntValue) {
        encoder.startTable(6);
        // The 8-byte timestamp is added first, so the wide field is placed before the 4-byte
        // offsets and padding stays low.
        addTimestamp(encoder, timestampValue);
        addFifthInt(encoder, fifthIntValue);
        addFourthInt(encoder, thirdFloatsVector);
        addThirdInt(encoder, secondFloatsVector);
        addSecondInt(encoder, firstFloatsVector);
        addFirstInt(encoder, firstIntValue);
        return endTable(encoder);
    }

    public static void addFirstInt(FlatBufferBuilder encoder, int firstIntField) {
        encoder.addOffset(0, firstIntField, 0);
    }

    public static int createFirstFloatsVector(FlatBufferBuilder encoder, float[] vector) {
        // Element size 4 and alignment 4 suit 32-bit floats; startVector reserves room for
        // vector.length elements.
        encoder.startVector(4, vector.length, 4);
        // The builder writes from the end of its buffer toward the front, so pushing the last
        // element first leaves vector[0] at index 0. For example, with {1f, 2f, 3f}, 3f goes in
        // first and reads back as index 2.
        for (int i = vector.length - 1; i >= 0; i--) {
            encoder.addFloat(vector[i]);
        }
        // An empty array yields a vector of length 0, and the matching count getter then returns
        // 0.
        return encoder.endVector();
    }

    public static void addSecondInt(FlatBufferBuilder encoder, int secondIntField) {
        encoder.addOffset(1, secondIntField, 0);
    }

    public static int createSecondFloatsVector(FlatBufferBuilder encoder, float[] vector) {
        encoder.startVector(4, vector.length, 4);
        for (int i = vector.length - 1; i >= 0; i--) {
            encoder.addFloat(vector[i]);
        }
        return encoder.endVector();
    }

    public static void addThirdInt(FlatBufferBuilder encoder, int thirdIntField) {
        encoder.addOffset(2, thirdIntField, 0);
    }

    public static int createThirdFloatsVector(FlatBufferBuilder encoder, float[] vector) {
        encoder.startVector(4, vector.length, 4);
        for (int i = vector.length - 1; i >= 0; i--) {
            encoder.addFloat(vector[i]);
        }
        return encoder.endVector();
    }

    public static void addFourthInt(FlatBufferBuilder encoder, int fourthIntField) {
        encoder.addOffset(3, fourthIntField, 0);
    }

    public static int createFourthFloatsVector(FlatBufferBuilder encoder, float[] vector) {
        encoder.startVector(4, vector.length, 4);
        for (int i = vector.length - 1; i >= 0; i--) {
            encoder.addFloat(vector[i]);
        }
        return encoder.endVector();
    }

    public static void addTimestamp(FlatBufferBuilder encoder, long timestampField) {
        // A timestamp of 0 matches the default and is not stored; getTimestamp returns 0 for the
        // absent slot anyway.
        encoder.addLong(4, timestampField, 0);
    }

    public static void addFifthInt(FlatBufferBuilder encoder, int fifthIntField) {
        encoder.addOffset(5, fifthIntField, 0);
    }

    public static int endTable(FlatBufferBuilder encoder) {
        return encoder.endTable();
    }
}
