package odin.schema;

import com.google.a.a_2;
import com.google.a.b_2;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class LongRecordTable extends b_2 {
    public static LongRecordTable getRootAs(ByteBuffer byteBuffer) {
        return getRootAsInto(byteBuffer, new LongRecordTable());
    }

    public static LongRecordTable getRootAsInto(ByteBuffer byteBuffer, LongRecordTable record) {
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        return record.init(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    public LongRecordTable init(int i, ByteBuffer byteBuffer) {
        this.a = i;
        this.b = byteBuffer;
        return this;
    }

    public String getName() {
        int o = a(4);
        if (o != 0) {
            return c(this.a + o);
        }
        return null;
    }

    public long getFirstLong() {
        int o = a(6);
        if (o != 0) {
            return this.b.getLong(this.a + o);
        }
        return 0;
    }

    public long getSecondLong() {
        int o = a(8);
        if (o != 0) {
            return this.b.getLong(this.a + o);
        }
        return 0;
    }

    public long getThirdLong() {
        int o = a(10);
        if (o != 0) {
            return this.b.getLong(this.a + o);
        }
        return 0;
    }

    public int getFirstInt() {
        int o = a(12);
        if (o != 0) {
            return this.b.getInt(this.a + o);
        }
        return 0;
    }

    public int getSecondInt() {
        int o = a(14);
        if (o != 0) {
            return this.b.getInt(this.a + o);
        }
        return 0;
    }

    public String getNote() {
        int o = a(16);
        if (o != 0) {
            return c(this.a + o);
        }
        return null;
    }

    public static int createTable(a_2 builder, int firstInt, long firstLong, long secondLong, long thirdLong, int fourthInt, int fifthInt, int noteOffset) {
        builder.f(7);
        addThirdLong(builder, thirdLong);
        addSecondLong(builder, secondLong);
        addFirstLong(builder, firstLong);
        addNote(builder, noteOffset);
        addSecondInt(builder, fifthInt);
        addFirstInt(builder, fourthInt);
        addName(builder, firstInt);
        return endTable(builder);
    }

    public static void addName(a_2 builder, int name) {
        builder.c(0, name, 0);
    }

    public static void addFirstLong(a_2 builder, long firstLong) {
        builder.a(1, firstLong, 0);
    }

    public static void addSecondLong(a_2 builder, long secondLong) {
        builder.a(2, secondLong, 0);
    }

    public static void addThirdLong(a_2 builder, long thirdLong) {
        builder.a(3, thirdLong, 0);
    }

    public static void addFirstInt(a_2 builder, int firstInt) {
        builder.b(4, firstInt, 0);
    }

    public static void addSecondInt(a_2 builder, int secondInt) {
        builder.b(5, secondInt, 0);
    }

    public static void addNote(a_2 builder, int note) {
        builder.c(6, note, 0);
    }

    public static int endTable(a_2 builder) {
        return builder.e();
    }
}
