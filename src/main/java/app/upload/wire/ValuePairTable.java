package app.upload.wire;

import com.google.a.a_2;
import com.google.a.b_2;

/**
 * Two ints stored in a table wrapper
 *
 */
public final class ValuePairTable extends b_2 {

    public static int createValuePair(a_2 builder, int x, int y) {
        builder.f(2);
        addSecondInt(builder, y);
        addFirstInt(builder, x);
        return endValuePair(builder);
    }

    public static void addFirstInt(a_2 builder, int x) {
        builder.c(0, x, 0);
    }

    public static void addSecondInt(a_2 builder, int y) {
        builder.c(1, y, 0);
    }

    public static int endValuePair(a_2 builder) {
        return builder.e();
    }

}
