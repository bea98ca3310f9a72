package odin.schema;

import com.google.a.a_2;
import com.google.a.b_2;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class LongBlockTable extends b_2 {
    public static LongBlockTable getRootAs(ByteBuffer byteBuffer) {
        return getRootAsInto(byteBuffer, new LongBlockTable());
    }

    public static LongBlockTable getRootAsInto(ByteBuffer byteBuffer, LongBlockTable record) {
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        return record.init(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    public LongBlockTable init(int i, ByteBuffer byteBuffer) {
        this.a = i;
        this.b = byteBuffer;
        return this;
    }

    public long getFirstLong() {
        int o = a(4);
        if (o != 0) {
            return this.b.getLong(this.a + o);
        }
        return 0;
    }

    public long getSecondLong() {
        int o = a(6);
        if (o != 0) {
            return this.b.getLong(this.a + o);
        }
        return 0;
    }

    public long getThirdLong() {
        int o = a(8);
        if (o != 0) {
            return this.b.getLong(this.a + o);
        }
        return 0;
    }

    public long getFourthLong() {
        int o = a(10);
        if (o != 0) {
            return this.b.getLong(this.a + o);
        }
        return 0;
    }

    public long getFifthLong() {
        int o = a(12);
        if (o != 0) {
            return this.b.getLong(this.a + o);
        }
        return 0;
    }

    public long getSixthLong() {
        int o = a(14);
        if (o != 0) {
            return this.b.getLong(this.a + o);
        }
        return 0;
    }

    public long getSeventhLong() {
        int o = a(16);
        if (o != 0) {
            return this.b.getLong(this.a + o);
        }
        return 0;
    }

    public String getName() {
        int o = a(18);
        if (o != 0) {
            return c(this.a + o);
        }
        return null;
    }

    public static int createTable(a_2 builder, long firstLong, long secondLong, long thirdLong, long fourthLong, long fifthLong, long sixthLong, long seventhLong, int nameOffset) {
        builder.f(8);
        addSeventhLong(builder, seventhLong);
        addSixthLong(builder, sixthLong);
        addFifthLong(builder, fifthLong);
        addFourthLong(builder, fourthLong);
        addThirdLong(builder, thirdLong);
        addSecondLong(builder, secondLong);
        addFirstLong(builder, firstLong);
        addName(builder, nameOffset);
        return endTable(builder);
    }

    public static void addFirstLong(a_2 builder, long firstLong) {
        builder.a(0, firstLong, 0);
    }

    public static void addSecondLong(a_2 builder, long secondLong) {
        builder.a(1, secondLong, 0);
    }

    public static void addThirdLong(a_2 builder, long thirdLong) {
        builder.a(2, thirdLong, 0);
    }

    public static void addFourthLong(a_2 builder, long fourthLong) {
        builder.a(3, fourthLong, 0);
    }

    public static void addFifthLong(a_2 builder, long fifthLong) {
        builder.a(4, fifthLong, 0);
    }

    public static void addSixthLong(a_2 builder, long sixthLong) {
        builder.a(5, sixthLong, 0);
    }

    public static void addSeventhLong(a_2 builder, long seventhLong) {
        builder.a(6, seventhLong, 0);
    }

    public static void addName(a_2 builder, int name) {
        builder.c(7, name, 0);
    }

    public static int endTable(a_2 builder) {
        return builder.e();
    }
}
