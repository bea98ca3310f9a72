package app.upload.wire;

import com.google.a.b_2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** 
 * Reads a table with an int, a byte and a nested table field
 */
public final class EventReader extends b_2 {

    public static EventReader fromBuffer(ByteBuffer _bb) {
        return initFromBuffer(_bb, new EventReader());
    }

    public static EventReader initFromBuffer(ByteBuffer bb, EventReader t) {
        bb.order(ByteOrder.LITTLE_ENDIAN);
        return t.init(bb.getInt(bb.position()) + bb.position(), bb);
    }

    public EventReader init(int _i, ByteBuffer _bb) {
        a = _i;
        b = _bb;
        return this;
    }

    public int getCount() {
        int o = a(6); return o != 0 ? b.getInt(o + a) : 0;
    }


    public byte getFlag() {
        int o = a(10); return o != 0 ? b.get(o + a) : 0;
    }


    public b_2 getNested(b_2 obj) {
        int o = a(12); return o != 0 ? a(obj, o) : null;
    }

}
