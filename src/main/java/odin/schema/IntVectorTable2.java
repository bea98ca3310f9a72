package odin.schema;

import com.google.a.a_2;
import com.google.a.b_2;

public final class IntVectorTable2 extends b_2 {
    public static int createTable(a_2 encoder, int offset1, int offset2, byte firstByteValue) {
        encoder.f(3);
        addInts2(encoder, offset2);
        addInts1(encoder, offset1);
        addFirstByte(encoder, firstByteValue);
        return endTable(encoder);
    }

    public static void addInts1(a_2 encoder, int ints1) {
        encoder.c(0, ints1, 0);
    }

    public static int createIntsVector(a_2 encoder, int[] values) {
        encoder.a(4, values.length, 4);
        for (int i = values.length - 1; i >= 0; i--) {
            encoder.d(values[i]);
        }
        return encoder.b();
    }

    public static void addInts2(a_2 encoder, int ints2) {
        encoder.c(1, ints2, 0);
    }

    public static void addFirstByte(a_2 encoder, byte firstByte) {
        encoder.a(2, firstByte, 0);
    }

    public static int endTable(a_2 encoder) {
        return encoder.e();
    }
}
