/*
 * Reads a six-slot FlatBuffers table, with booleans in slots 0, 3, 4 and 5 and ints in slots 1 and
 * 2, through vtable offsets 4 to 14.
 */
package app.upload.wire;

import com.google.flatbuffers.Table;

/** 
 * Boolean and integer fields
 */
public final class FlagsReader extends Table {

    public boolean isFlagA() {
        // A missing field reads as false or 0, and any nonzero stored byte counts as true.
        int o = __offset(4);
        return o != 0 && bb.get(o + bb_pos) != 0;
    }

    public int getIntA() {
        int o = __offset(6); return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    public int getIntB() {
        int o = __offset(8); return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    public boolean isFlagB() {
        int o = __offset(10);
        return o != 0 && bb.get(o + bb_pos) != 0;
    }

    public boolean isFlagC() {
        int o = __offset(12);
        return o != 0 && bb.get(o + bb_pos) != 0;
    }

    public boolean isFlagD() {
        int o = __offset(14);
        return o != 0 && bb.get(o + bb_pos) != 0;
    }

}
