/*
 * Reads a FlatBuffers table whose root offset sits at the buffer's position, exposing slots 1, 3
 * and 4 through vtable offsets 6, 10 and 12.
 */
package app.upload.wire;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** 
 * Reads a table with an int, a byte and a nested table field
 */
public final class EventReader extends Table {

    public static EventReader fromBuffer(ByteBuffer _bb) {
        return initFromBuffer(_bb, new EventReader());
    }

    public static EventReader initFromBuffer(ByteBuffer bb, EventReader t) {
        bb.order(ByteOrder.LITTLE_ENDIAN);
        // The root offset is little-endian and relative to the position; for example, position 0
        // holding 12 places the table at byte 12.
        return t.init(bb.getInt(bb.position()) + bb.position(), bb);
    }

    public EventReader init(int _i, ByteBuffer _bb) {
        __reset(_i, _bb);
        return this;
    }

    public int getCount() {
        int o = __offset(6); return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }


    public byte getFlag() {
        int o = __offset(10); return o != 0 ? bb.get(o + bb_pos) : 0;
    }


    /**
     * Fills the caller's object with the union at slot 4, or returns null when it is absent; the
     * other getters return 0 when their field is absent.
     */
    public Table getNested(Table obj) {
        int o = __offset(12); return o != 0 ? __union(obj, o + bb_pos) : null;
    }

}
