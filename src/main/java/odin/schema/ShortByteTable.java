package odin.schema;

import com.google.a.a_2;
import com.google.a.b_2;

public final class ShortByteTable extends b_2 {
    public static int createTable(a_2 encoder, int firstIntValue, int secondIntValue, int thirdIntValue, short firstShortValue, int fourthIntValue, int fifthIntValue, byte firstByteValue) {
        encoder.f(7);
        addFifthInt(encoder, fifthIntValue);
        addFourthInt(encoder, fourthIntValue);
        addThirdInt(encoder, thirdIntValue);
        addSecondInt(encoder, secondIntValue);
        addFirstInt(encoder, firstIntValue);
        addFirstShort(encoder, firstShortValue);
        addFirstByte(encoder, firstByteValue);
        return endTable(encoder);
    }

    public static void addFirstInt(a_2 encoder, int firstIntField) {
        encoder.c(0, firstIntField, 0);
    }

    public static void addSecondInt(a_2 encoder, int secondIntField) {
        encoder.c(1, secondIntField, 0);
    }

    public static void addThirdInt(a_2 encoder, int thirdIntField) {
        encoder.c(2, thirdIntField, 0);
    }

    public static void addFirstShort(a_2 encoder, short firstShortField) {
        encoder.a(3, firstShortField, 0);
    }

    public static void addFourthInt(a_2 encoder, int fourthIntField) {
        encoder.b(4, fourthIntField, 0);
    }

    public static void addFifthInt(a_2 encoder, int fifthIntField) {
        encoder.b(5, fifthIntField, 0);
    }

    public static void addFirstByte(a_2 encoder, byte firstByteField) {
        encoder.a(6, firstByteField, 0);
    }

    public static int endTable(a_2 encoder) {
        return encoder.e();
    }
}
