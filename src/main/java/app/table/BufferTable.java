/*
 * FlatBuffers table reader and builder helpers for a table with four field slots. getRootAs treats
 * the little-endian int at the buffer's position as the offset to the root table. Each getter
 * looks up its slot in the vtable and returns 0 or null when the field is absent. The static add
 * methods write slots 0 to 3 and must be called between startTable and endTable.
 */
package app.table;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class BufferTable extends Table {
    
    public static BufferTable getRootAs(ByteBuffer bb) {
        return getRootAs(bb, new BufferTable());
    }
    
    public static BufferTable getRootAs(ByteBuffer bb, BufferTable obj) {
        bb.order(ByteOrder.LITTLE_ENDIAN);
        // Example: if the buffer's position is 0 and the int there reads 12, the table starts at
        // byte 12.
        return obj.init(bb.getInt(bb.position()) + bb.position(), bb);
    }
    
    public BufferTable init(int _i, ByteBuffer _bb) {
        __reset(_i, _bb);
        return this;
    }
    
    public byte getByteValue() {
        // Vtable offsets are 4 + 2 × slot, so 4 is slot 0, 8 is slot 2 and 10 is slot 3. __offset
        // returns 0 when the field is absent.
        int o = __offset(4);
        return o != 0 ? bb.get(o + bb_pos) : 0;
    }
    
    public long getLongValue() {
        int o = __offset(8);
        return o != 0 ? bb.getLong(o + bb_pos) : 0;
    }
    
    public String getName() {
        int o = __offset(10);
        return o != 0 ? __string(o + bb_pos) : null;
    }
    
    
    public static void startTable(FlatBufferBuilder builder) {
        builder.startTable(4);
    }
    
    public static void addByte(FlatBufferBuilder builder, byte byteValue) {
        // The last argument is the slot default. A value equal to it is not written unless the
        // builder forces defaults, and the getter then returns the default.
        builder.addByte(0, byteValue, 0);
    }
    
    public static void addInt(FlatBufferBuilder builder, int intValue) {
        builder.addOffset(1, intValue, 0);
    }
    
    public static void addLong(FlatBufferBuilder builder, long longValue) {
        builder.addLong(2, longValue, 0L);
    }
    
    public static void addExtraInt(FlatBufferBuilder builder, int extraIntValue) {
        builder.addOffset(3, extraIntValue, 0);
    }
    
    public static int endTable(FlatBufferBuilder builder) {
        return builder.endTable();
    }
    
    
}
