package odin.schema;

import com.google.a.a_2;
import com.google.a.b_2;

public final class ThreeFieldTable extends b_2 {
    public static int createTable(a_2 encoder, int firstIntValue, int secondIntValue, byte firstByteValue) {
        encoder.f(3);
        addSecondInt(encoder, secondIntValue);
        addFirstInt(encoder, firstIntValue);
        addThirdByte(encoder, firstByteValue);
        return endTable(encoder);
    }

    public static void addFirstInt(a_2 encoder, int firstIntField) {
        encoder.c(0, firstIntField, 0);
    }

    public static void addSecondInt(a_2 encoder, int secondIntField) {
        encoder.c(1, secondIntField, 0);
    }

    public static void addThirdByte(a_2 encoder, byte thirdByteField) {
        encoder.a(2, thirdByteField, 0);
    }

    public static int endTable(a_2 encoder) {
        return encoder.e();
    }
}
