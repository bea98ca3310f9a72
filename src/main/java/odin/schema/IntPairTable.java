package odin.schema;

import com.google.a.a_2;
import com.google.a.b_2;

public final class IntPairTable extends b_2 {
    public static int createTable(a_2 encoder, int firstIntValue, int secondIntValue) {
        encoder.f(2);
        addSecondInt(encoder, secondIntValue);
        addFirstInt(encoder, firstIntValue);
        return endTable(encoder);
    }

    public static void addFirstInt(a_2 encoder, int firstIntField) {
        encoder.b(0, firstIntField, 0);
    }

    public static void addSecondInt(a_2 encoder, int secondIntField) {
        encoder.b(1, secondIntField, 0);
    }

    public static int endTable(a_2 encoder) {
        return encoder.e();
    }
}
