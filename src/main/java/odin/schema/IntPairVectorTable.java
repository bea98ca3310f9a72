package odin.schema;

import com.google.a.a_2;
import com.google.a.b_2;

public final class IntPairVectorTable extends b_2 {
    public static int createTable(a_2 encoder, int offset1, int offset2) {
        encoder.f(2);
        addSecond(encoder, offset2);
        addFirst(encoder, offset1);
        return endTable(encoder);
    }

    public static void addFirst(a_2 encoder, int first) {
        encoder.c(0, first, 0);
    }

    public static int createFirstVector(a_2 encoder, int[] values) {
        encoder.a(4, values.length, 4);
        for (int i = values.length - 1; i >= 0; i--) {
            encoder.e(values[i]);
        }
        return encoder.b();
    }

    public static void addSecond(a_2 encoder, int second) {
        encoder.c(1, second, 0);
    }

    public static int createSecondVector(a_2 encoder, int[] values) {
        encoder.a(4, values.length, 4);
        for (int i = values.length - 1; i >= 0; i--) {
            encoder.e(values[i]);
        }
        return encoder.b();
    }

    public static int endTable(a_2 encoder) {
        return encoder.e();
    }
}
