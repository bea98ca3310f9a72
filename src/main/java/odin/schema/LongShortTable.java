package odin.schema;

import com.google.a.a_2;
import com.google.a.b_2;

public final class LongShortTable extends b_2 {
    public static int createTable(a_2 encoder, long firstLongValue, short shortValue, long secondLongValue, long thirdLongValue, long fourthLongValue) {
        encoder.f(5);
        addFourthLong(encoder, fourthLongValue);
        addThirdLong(encoder, thirdLongValue);
        addSecondLong(encoder, secondLongValue);
        addFirstLong(encoder, firstLongValue);
        addShortValue(encoder, shortValue);
        return endTable(encoder);
    }

    public static void addFirstLong(a_2 encoder, long longField) {
        encoder.a(0, longField, 0);
    }

    public static void addShortValue(a_2 encoder, short shortField) {
        encoder.a(1, shortField, 0);
    }

    public static void addSecondLong(a_2 encoder, long secondLongField) {
        encoder.a(2, secondLongField, 0);
    }

    public static void addThirdLong(a_2 encoder, long thirdLongField) {
        encoder.a(3, thirdLongField, 0);
    }

    public static void addFourthLong(a_2 encoder, long fourthLongField) {
        encoder.a(4, fourthLongField, 0);
    }

    public static int endTable(a_2 encoder) {
        return encoder.e();
    }
}
