package odin.schema;

import com.google.a.a_2;
import com.google.a.b_2;

public final class FloatVectorTable2 extends b_2 {
    public static int createTable(a_2 encoder, float coeffValue, int offset2) {
        encoder.f(2);
        addLabel(encoder, offset2);
        addCoeff(encoder, coeffValue);
        return endTable(encoder);
    }

    public static void addCoeff(a_2 encoder, float coeff) {
        encoder.a(0, coeff, 0.0d);
    }

    public static void addLabel(a_2 encoder, int label) {
        encoder.c(1, label, 0);
    }

    public static int createShortsVector(a_2 encoder, short[] values) {
        encoder.a(2, values.length, 2);
        for (int i = values.length - 1; i >= 0; i--) {
            encoder.b(values[i]);
        }
        return encoder.b();
    }

    public static int endTable(a_2 encoder) {
        return encoder.e();
    }
}
