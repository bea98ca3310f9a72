package odin.schema;

import com.google.flatbuffers.Table;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class TimedRecordTable extends Table {
    public static TimedRecordTable getRootAs(ByteBuffer byteBuffer) {
        return getRootAsInto(byteBuffer, new TimedRecordTable());
    }

    public static TimedRecordTable getRootAsInto(ByteBuffer byteBuffer, TimedRecordTable record) {
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        return record.init(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    public TimedRecordTable init(int i, ByteBuffer byteBuffer) {
        __reset(i, byteBuffer);
        return this;
    }
}
