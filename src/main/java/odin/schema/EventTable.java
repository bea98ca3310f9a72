package odin.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class EventTable extends Table {
    public static EventTable getRootAs(ByteBuffer byteBuffer) {
        return getRootAsInto(byteBuffer, new EventTable());
    }

    public static EventTable getRootAsInto(ByteBuffer byteBuffer, EventTable record) {
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        return record.init(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    public EventTable init(int i, ByteBuffer byteBuffer) {
        __reset(i, byteBuffer);
        return this;
    }

    public int getType() {
        int o = __offset(4);
        return o != 0 ? this.bb.getInt(this.bb_pos + o) : 0;
    }

    public String getKey() {
        int o = __offset(6);
        return o != 0 ? __string(this.bb_pos + o) : null;
    }

    public static int createEvent(FlatBufferBuilder builder, int type, int keyOffset, long time) {
        builder.startTable(3);
        addTime(builder, time);
        addKey(builder, keyOffset);
        addType(builder, type);
        return endEvent(builder);
    }

    public static void addType(FlatBufferBuilder builder, int type) {
        builder.addInt(0, type, 0);
    }

    public static void addKey(FlatBufferBuilder builder, int keyOffset) {
        builder.addOffset(1, keyOffset, 0);
    }

    public static void addTime(FlatBufferBuilder builder, long time) {
        builder.addLong(2, time, 0L);
    }

    public static int endEvent(FlatBufferBuilder builder) {
        return builder.endTable();
    }
}
