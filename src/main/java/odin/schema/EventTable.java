package odin.schema;

import com.google.a.a_2;
import com.google.a.b_2;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class EventTable extends b_2 {
    public static EventTable getRootAs(ByteBuffer byteBuffer) {
        return getRootAsInto(byteBuffer, new EventTable());
    }

    public static EventTable getRootAsInto(ByteBuffer byteBuffer, EventTable record) {
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        return record.init(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    public EventTable init(int i, ByteBuffer byteBuffer) {
        this.a = i;
        this.b = byteBuffer;
        return this;
    }

    public int getType() {
        int o = a(4);
        return o != 0 ? this.b.getInt(this.a + o) : 0;
    }

    public String getKey() {
        int o = a(6);
        return o != 0 ? c(this.a + o) : null;
    }

    public static int createEvent(a_2 builder, int type, int keyOffset, long time) {
        builder.f(3);
        addTime(builder, time);
        addKey(builder, keyOffset);
        addType(builder, type);
        return endEvent(builder);
    }

    public static void addType(a_2 builder, int type) {
        builder.b(0, type, 0);
    }

    public static void addKey(a_2 builder, int keyOffset) {
        builder.c(1, keyOffset, 0);
    }

    public static void addTime(a_2 builder, long time) {
        builder.a(2, time, 0L);
    }

    public static int endEvent(a_2 builder) {
        return builder.e();
    }
}
