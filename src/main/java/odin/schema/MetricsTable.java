package odin.schema;

import com.google.flatbuffers.Table;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class MetricsTable extends Table {
    public static MetricsTable getRootAs(ByteBuffer byteBuffer) {
        return getRootAsInto(byteBuffer, new MetricsTable());
    }

    public static MetricsTable getRootAsInto(ByteBuffer byteBuffer, MetricsTable record) {
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        return record.init(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    public MetricsTable init(int i, ByteBuffer byteBuffer) {
        __reset(i, byteBuffer);
        return this;
    }
}
