package odin.schema;

import com.google.a.a_2;
import com.google.a.b_2;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class WideRecordTable extends b_2 {
    public static WideRecordTable getRootAs(ByteBuffer byteBuffer) {
        return getRootAsInto(byteBuffer, new WideRecordTable());
    }

    public static WideRecordTable getRootAsInto(ByteBuffer byteBuffer, WideRecordTable record) {
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        return record.init(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    public WideRecordTable init(int i, ByteBuffer byteBuffer) {
        this.a = i;
        this.b = byteBuffer;
        return this;
    }

    public String getTagAt(int index) {
        int offset = a(6);
        return offset != 0 ? c(e(offset) + index * 4) : null;
    }

    public int getFirstInt() {
        int offset = a(6);
        return offset != 0 ? d(offset) : 0;
    }

    public byte getFirstByte() {
        int offset = a(8);
        return offset != 0 ? this.b.get(offset + this.a) : 0;
    }

    public byte getSecondByte() {
        int offset = a(10);
        return offset != 0 ? this.b.get(offset + this.a) : 0;
    }

    public byte getThirdByte() {
        int offset = a(12);
        return offset != 0 ? this.b.get(offset + this.a) : 0;
    }

    public String getCodeAt(int index) {
        int offset = a(14);
        return offset != 0 ? c(e(offset) + index * 4) : null;
    }

    public int getCodeCount() {
        int offset = a(14);
        return offset != 0 ? d(offset) : 0;
    }

    public String getLabel() {
        int offset = a(16);
        return offset != 0 ? c(offset + this.a) : null;
    }

    public String getTitle() {
        int offset = a(18);
        return offset != 0 ? c(offset + this.a) : null;
    }

    public long getTimestamp() {
        int offset = a(20);
        return offset != 0 ? this.b.getLong(offset + this.a) : 0;
    }

    public String getNote() {
        int offset = a(22);
        return offset != 0 ? c(offset + this.a) : null;
    }

    public static int createTable(a_2 encoder, int firstIntValue, int secondIntValue, byte firstByteValue, byte secondByteValue, byte thirdByteValue, int tagsVector, int codesVector, int labelValue, long timestampValue, int noteValue) {
        encoder.f(10);
        addTimestamp(encoder, timestampValue);
        addSixthInt(encoder, noteValue);
        addFifthInt(encoder, labelValue);
        addFourthInt(encoder, codesVector);
        addThirdInt(encoder, tagsVector);
        addSecondInt(encoder, secondIntValue);
        addFirstInt(encoder, firstIntValue);
        addThirdByte(encoder, thirdByteValue);
        addSecondByte(encoder, secondByteValue);
        addFirstByte(encoder, firstByteValue);
        return endTable(encoder);
    }

    public static void addFirstInt(a_2 encoder, int firstIntField) {
        encoder.c(0, firstIntField, 0);
    }

    public static int createTagsVector(a_2 encoder, int[] vector) {
        encoder.a(4, vector.length, 4);
        for (int i = vector.length - 1; i >= 0; i--) {
            encoder.e(vector[i]);
        }
        return encoder.b();
    }

    public static void addSecondInt(a_2 encoder, int secondIntField) {
        encoder.c(1, secondIntField, 0);
    }

    public static int createCodesVector(a_2 encoder, int[] vector) {
        encoder.a(4, vector.length, 4);
        for (int i = vector.length - 1; i >= 0; i--) {
            encoder.e(vector[i]);
        }
        return encoder.b();
    }

    public static void addFirstByte(a_2 encoder, byte firstByteField) {
        encoder.a(2, firstByteField, 0);
    }

    public static void addSecondByte(a_2 encoder, byte secondByteField) {
        encoder.a(3, secondByteField, 0);
    }

    public static void addThirdByte(a_2 encoder, byte thirdByteField) {
        encoder.a(4, thirdByteField, 0);
    }

    public static void addThirdInt(a_2 encoder, int thirdIntField) {
        encoder.c(5, thirdIntField, 0);
    }

    public static int createIdsVector(a_2 encoder, int[] vector) {
        encoder.a(4, vector.length, 4);
        for (int i = vector.length - 1; i >= 0; i--) {
            encoder.e(vector[i]);
        }
        return encoder.b();
    }

    public static void addFourthInt(a_2 encoder, int fourthIntField) {
        encoder.c(6, fourthIntField, 0);
    }

    public static void addFifthInt(a_2 encoder, int fifthIntField) {
        encoder.c(7, fifthIntField, 0);
    }

    public static void addTimestamp(a_2 encoder, long timestampField) {
        encoder.a(8, timestampField, 0);
    }

    public static void addSixthInt(a_2 encoder, int sixthIntField) {
        encoder.c(9, sixthIntField, 0);
    }

    public static int endTable(a_2 encoder) {
        return encoder.e();
    }
}
