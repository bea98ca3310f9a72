package odin.schema;

import com.google.a.b_2;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class TimedRecordTable extends b_2 {
    public static TimedRecordTable getRootAs(ByteBuffer byteBuffer) {
        return getRootAsInto(byteBuffer, new TimedRecordTable());
    }

    public static TimedRecordTable getRootAsInto(ByteBuffer byteBuffer, TimedRecordTable record) {
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        return record.init(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    public TimedRecordTable init(int i, ByteBuffer byteBuffer) {
        this.a = i;
        this.b = byteBuffer;
        return this;
    }
}
