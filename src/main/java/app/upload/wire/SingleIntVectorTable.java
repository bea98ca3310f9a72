package app.upload.wire;

import com.google.a.a_2;
import com.google.a.b_2;

/**
 * Single int field, with an int vector helper
 *
 */
public final class SingleIntVectorTable extends b_2 {

    public static int createSingle(a_2 builder, int val) {
        builder.f(1);
        addValue(builder, val);
        return endSingle(builder);
    }

    public static void addValue(a_2 builder, int val) {
        builder.c(0, val, 0);
    }

    public static int createIntVector(a_2 builder, int[] v) {
        builder.a(4, v.length, 4);
        for (int i = v.length - 1; i >= 0; i--)
            builder.e(v[i]);
        return builder.b();
    }


    public static int endSingle(a_2 builder) {
        return builder.e();
    }

}
