/*
 * Reads and writes a seven-slot FlatBuffers table: a string offset in slot 0, 64-bit values in
 * slots 1 to 3, 32-bit ints in slots 4 and 5, and a second string offset in slot 6. Writers build
 * both strings first and pass their offsets to createTable. Readers call getRootAs, then the
 * getters; each getter looks up vtable offset 4 + 2 × slot and returns 0 or null for an absent
 * slot.
 */
package odin.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class LongRecordTable extends Table {
    public static LongRecordTable getRootAs(ByteBuffer byteBuffer) {
        return getRootAsInto(byteBuffer, new LongRecordTable());
    }

    public static LongRecordTable getRootAsInto(ByteBuffer byteBuffer, LongRecordTable record) {
        // Sets little-endian order on the caller's buffer, as FlatBuffers data requires; the
        // setting persists after the call.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // Adds the buffer position to the root offset stored there; for example, position 8 with a
        // stored 16 gives a table at 24.
        return record.init(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    public LongRecordTable init(int i, ByteBuffer byteBuffer) {
        __reset(i, byteBuffer);
        return this;
    }

    public String getName() {
        // Vtable offset 4 is slot 0, filled from createTable's firstInt argument through addName.
        int o = __offset(4);
        if (o != 0) {
            return __string(this.bb_pos + o);
        }
        return null;
    }

    public long getFirstLong() {
        // Offset 6 is slot 1, written by addFirstLong.
        int o = __offset(6);
        if (o != 0) {
            return this.bb.getLong(this.bb_pos + o);
        }
        return 0;
    }

    public long getSecondLong() {
        int o = __offset(8);
        if (o != 0) {
            return this.bb.getLong(this.bb_pos + o);
        }
        return 0;
    }

    public long getThirdLong() {
        int o = __offset(10);
        if (o != 0) {
            return this.bb.getLong(this.bb_pos + o);
        }
        return 0;
    }

    public int getFirstInt() {
        // Offset 12 is slot 4, written by addFirstInt, which createTable feeds with fourthInt.
        int o = __offset(12);
        if (o != 0) {
            return this.bb.getInt(this.bb_pos + o);
        }
        return 0;
    }

    public int getSecondInt() {
        int o = __offset(14);
        if (o != 0) {
            return this.bb.getInt(this.bb_pos + o);
        }
        return 0;
    }

    public String getNote() {
        // Offset 16 is slot 6, the note string offset.
        int o = __offset(16);
        if (o != 0) {
            return __string(this.bb_pos + o);
        }
        return null;
    }

    /**
     * Arguments map to slots as follows: firstInt to slot 0 (the name string), firstLong,
     * secondLong and thirdLong to slots 1 to 3, fourthInt to slot 4, fifthInt to slot 5, and
     * noteOffset to slot 6. Both offset arguments must come from strings built earlier on this
     * builder.
     */
    public static int createTable(FlatBufferBuilder builder, int firstInt, long firstLong, long secondLong, long thirdLong, int fourthInt, int fifthInt, int noteOffset) {
        builder.startTable(7);
        // The 8-byte longs are added first and the 4-byte fields after, which keeps alignment
        // padding low.
        addThirdLong(builder, thirdLong);
        addSecondLong(builder, secondLong);
        addFirstLong(builder, firstLong);
        addNote(builder, noteOffset);
        addSecondInt(builder, fifthInt);
        addFirstInt(builder, fourthInt);
        addName(builder, firstInt);
        return endTable(builder);
    }

    public static void addName(FlatBufferBuilder builder, int name) {
        builder.addOffset(0, name, 0);
    }

    public static void addFirstLong(FlatBufferBuilder builder, long firstLong) {
        builder.addLong(1, firstLong, 0);
    }

    public static void addSecondLong(FlatBufferBuilder builder, long secondLong) {
        builder.addLong(2, secondLong, 0);
    }

    public static void addThirdLong(FlatBufferBuilder builder, long thirdLong) {
        builder.addLong(3, thirdLong, 0);
    }

    public static void addFirstInt(FlatBufferBuilder builder, int firstInt) {
        // Zero equals the default, so getFirstInt cannot tell a stored 0 from a missing slot.
        builder.addInt(4, firstInt, 0);
    }

    public static void addSecondInt(FlatBufferBuilder builder, int secondInt) {
        builder.addInt(5, secondInt, 0);
    }

    public static void addNote(FlatBufferBuilder builder, int note) {
        builder.addOffset(6, note, 0);
    }

    public static int endTable(FlatBufferBuilder builder) {
        return builder.endTable();
    }
}
