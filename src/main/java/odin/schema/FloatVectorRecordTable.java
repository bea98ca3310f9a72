package odin.schema;

import com.google.a.a_2;
import com.google.a.b_2;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class FloatVectorRecordTable extends b_2 {
    public static FloatVectorRecordTable getRootAs(ByteBuffer byteBuffer) {
        return getRootAsInto(byteBuffer, new FloatVectorRecordTable());
    }

    public static FloatVectorRecordTable getRootAsInto(ByteBuffer byteBuffer, FloatVectorRecordTable record) {
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        return record.init(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    public FloatVectorRecordTable init(int i, ByteBuffer byteBuffer) {
        this.a = i;
        this.b = byteBuffer;
        return this;
    }

    public float getFirstFloatAt(int index) {
        int offset = a(4);
        return offset != 0 ? this.b.getFloat(e(offset) + index * 4) : 0f;
    }

    public int getFirstFloatCount() {
        int offset = a(4);
        return offset != 0 ? d(offset) : 0;
    }

    public float getSecondFloatAt(int index) {
        int offset = a(6);
        return offset != 0 ? this.b.getFloat(e(offset) + index * 4) : 0f;
    }

    public int getSecondFloatCount() {
        int offset = a(6);
        return offset != 0 ? d(offset) : 0;
    }

    public float getThirdFloatAt(int index) {
        int offset = a(8);
        return offset != 0 ? this.b.getFloat(e(offset) + index * 4) : 0f;
    }

    public int getThirdFloatCount() {
        int offset = a(8);
        return offset != 0 ? d(offset) : 0;
    }

    public float getFourthFloatAt(int index) {
        int offset = a(10);
        return offset != 0 ? this.b.getFloat(e(offset) + index * 4) : 0f;
    }

    public int getFourthFloatCount() {
        int offset = a(10);
        return offset != 0 ? d(offset) : 0;
    }

    public long getTimestamp() {
        int offset = a(12);
        return offset != 0 ? this.b.getLong(offset + this.a) : 0;
    }

    public String getLabel() {
        int offset = a(14);
        return offset != 0 ? c(offset + this.a) : null;
    }

    public static int createTable(a_2 encoder, int firstIntValue, int firstFloatsVector, int secondFloatsVector, int thirdFloatsVector, long timestampValue, int fifthIntValue) {
        encoder.f(6);
        addTimestamp(encoder, timestampValue);
        addFifthInt(encoder, fifthIntValue);
        addFourthInt(encoder, thirdFloatsVector);
        addThirdInt(encoder, secondFloatsVector);
        addSecondInt(encoder, firstFloatsVector);
        addFirstInt(encoder, firstIntValue);
        return endTable(encoder);
    }

    public static void addFirstInt(a_2 encoder, int firstIntField) {
        encoder.c(0, firstIntField, 0);
    }

    public static int createFirstFloatsVector(a_2 encoder, float[] vector) {
        encoder.a(4, vector.length, 4);
        for (int i = vector.length - 1; i >= 0; i--) {
            encoder.b(vector[i]);
        }
        return encoder.b();
    }

    public static void addSecondInt(a_2 encoder, int secondIntField) {
        encoder.c(1, secondIntField, 0);
    }

    public static int createSecondFloatsVector(a_2 encoder, float[] vector) {
        encoder.a(4, vector.length, 4);
        for (int i = vector.length - 1; i >= 0; i--) {
            encoder.b(vector[i]);
        }
        return encoder.b();
    }

    public static void addThirdInt(a_2 encoder, int thirdIntField) {
        encoder.c(2, thirdIntField, 0);
    }

    public static int createThirdFloatsVector(a_2 encoder, float[] vector) {
        encoder.a(4, vector.length, 4);
        for (int i = vector.length - 1; i >= 0; i--) {
            encoder.b(vector[i]);
        }
        return encoder.b();
    }

    public static void addFourthInt(a_2 encoder, int fourthIntField) {
        encoder.c(3, fourthIntField, 0);
    }

    public static int createFourthFloatsVector(a_2 encoder, float[] vector) {
        encoder.a(4, vector.length, 4);
        for (int i = vector.length - 1; i >= 0; i--) {
            encoder.b(vector[i]);
        }
        return encoder.b();
    }

    public static void addTimestamp(a_2 encoder, long timestampField) {
        encoder.a(4, timestampField, 0);
    }

    public static void addFifthInt(a_2 encoder, int fifthIntField) {
        encoder.c(5, fifthIntField, 0);
    }

    public static int endTable(a_2 encoder) {
        return encoder.e();
    }
}
