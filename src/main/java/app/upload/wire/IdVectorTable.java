package app.upload.wire;

import com.google.a.a_2;
import com.google.a.b_2;

/** 
 * Generic table with id and vector field
 *
 */
public final class IdVectorTable extends b_2 
{

    public static int createIdVector(a_2 builder, int id) {
        builder.f(1);
        addId(builder, id);
        return endIdVector(builder);
    }

    public static void addId(a_2 builder, int id) {
        builder.c(0, id, 0);
    }

    public static int createIntVector(a_2 builder, int[] v) {
        builder.a(4, v.length, 4);
        for (int i = v.length - 1; i >= 0; i--)
            builder.e(v[i]);
        return builder.b();
    }

    public static int endIdVector(a_2 builder) {
        return builder.e();
    }

}
