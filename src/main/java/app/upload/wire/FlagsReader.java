package app.upload.wire;

import com.google.a.b_2;

/** 
 * Boolean and integer fields
 */
public final class FlagsReader extends b_2 {

    public boolean isFlagA() {
        int o = a(4);
        return o != 0 && b.get(o + a) != 0;
    }

    public int getIntA() {
        int o = a(6); return o != 0 ? b.getInt(o + a) : 0;
    }

    public int getIntB() {
        int o = a(8); return o != 0 ? b.getInt(o + a) : 0;
    }

    public boolean isFlagB() {
        int o = a(10);
        return o != 0 && b.get(o + a) != 0;
    }

    public boolean isFlagC() {
        int o = a(12);
        return o != 0 && b.get(o + a) != 0;
    }

    public boolean isFlagD() {
        int o = a(14);
        return o != 0 && b.get(o + a) != 0;
    }

}
