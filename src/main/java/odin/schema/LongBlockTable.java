/*
 * Reads and writes a FlatBuffers table of seven 64-bit values in slots 0 to 6 and a string offset
 * in slot 7. Writers build the name string first, then call createTable. Readers call getRootAs to
 * bind an accessor to the root table. Each getter then maps its slot to vtable offset 4 + 2 × slot
 * and falls back to 0 or null when the slot is missing.
 */
package odin.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class LongBlockTable extends Table {
    /**
     * Allocates a new accessor on each call; getRootAsInto reuses an existing one.
     */
    public static LongBlockTable getRootAs(ByteBuffer byteBuffer) {
        return getRootAsInto(byteBuffer, new LongBlockTable());
    }

    public static LongBlockTable getRootAsInto(ByteBuffer byteBuffer, LongBlockTable record) {
        // Switches the caller's buffer to little-endian, the FlatBuffers wire order; the setting
        // stays on the buffer.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // The root position is the 32-bit offset stored at the buffer's position plus that
        // position; for example, position 0 with a stored 24 puts the table at 24.
        return record.init(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    public LongBlockTable init(int i, ByteBuffer byteBuffer) {
        __reset(i, byteBuffer);
        return this;
    }

    public long getFirstLong() {
        // Vtable offset 4 is slot 0, written by addFirstLong.
        int o = __offset(4);
        if (o != 0) {
            // The long is inline, at the table start plus its field offset.
            return this.bb.getLong(this.bb_pos + o);
        }
        // An absent slot and a stored 0 both read as 0, because zero values are not stored unless
        // the builder forces defaults.
        return 0;
    }

    public long getSecondLong() {
        int o = __offset(6);
        if (o != 0) {
            return this.bb.getLong(this.bb_pos + o);
        }
        return 0;
    }

    public long getThirdLong() {
        int o = __offset(8);
        if (o != 0) {
            return this.bb.getLong(this.bb_pos + o);
        }
        return 0;
    }

    public long getFourthLong() {
        int o = __offset(10);
        if (o != 0) {
            return this.bb.getLong(this.bb_pos + o);
        }
        return 0;
    }

    public long getFifthLong() {
        // Offset 12 is slot 4, written by addFifthLong.
        int o = __offset(12);
        if (o != 0) {
            return this.bb.getLong(this.bb_pos + o);
        }
        return 0;
    }

    public long getSixthLong() {
        int o = __offset(14);
        if (o != 0) {
            return this.bb.getLong(this.bb_pos + o);
        }
        return 0;
    }

    public long getSeventhLong() {
        // Offset 16 is slot 6, written by addSeventhLong.
        int o = __offset(16);
        if (o != 0) {
            return this.bb.getLong(this.bb_pos + o);
        }
        return 0;
    }

    public String getName() {
        // Offset 18 is slot 7, the string offset set by addName.
        int o = __offset(18);
        if (o != 0) {
            // __string follows the stored offset to a length-prefixed UTF-8 string and decodes it.
            return __string(this.bb_pos + o);
        }
        return null;
    }

    /**
     * nameOffset must be the offset of a string finished before this call, because nothing else
     * can be built while the table is open.
     */
    public static int createTable(FlatBufferBuilder builder, long firstLong, long secondLong, long thirdLong, long fourthLong, long fifthLong, long sixthLong, long seventhLong, int nameOffset) {
        builder.startTable(8);
        // The seven 8-byte longs go in before the 4-byte name offset, so the wide fields are laid
        // out together and padding stays low.
        addSeventhLong(builder, seventhLong);
        addSixthLong(builder, sixthLong);
        addFifthLong(builder, fifthLong);
        addFourthLong(builder, fourthLong);
        addThirdLong(builder, thirdLong);
        addSecondLong(builder, secondLong);
        addFirstLong(builder, firstLong);
        addName(builder, nameOffset);
        return endTable(builder);
    }

    public static void addFirstLong(FlatBufferBuilder builder, long firstLong) {
        builder.addLong(0, firstLong, 0);
    }

    public static void addSecondLong(FlatBufferBuilder builder, long secondLong) {
        builder.addLong(1, secondLong, 0);
    }

    public static void addThirdLong(FlatBufferBuilder builder, long thirdLong) {
        builder.addLong(2, thirdLong, 0);
    }

    public static void addFourthLong(FlatBufferBuilder builder, long fourthLong) {
        builder.addLong(3, fourthLong, 0);
    }

    public static void addFifthLong(FlatBufferBuilder builder, long fifthLong) {
        builder.addLong(4, fifthLong, 0);
    }

    public static void addSixthLong(FlatBufferBuilder builder, long sixthLong) {
        builder.addLong(5, sixthLong, 0);
    }

    public static void addSeventhLong(FlatBufferBuilder builder, long seventhLong) {
        builder.addLong(6, seventhLong, 0);
    }

    public static void addName(FlatBufferBuilder builder, int name) {
        // An offset of 0 is not stored, and getName then returns null.
        builder.addOffset(7, name, 0);
    }

    public static int endTable(FlatBufferBuilder builder) {
        return builder.endTable();
    }
}
