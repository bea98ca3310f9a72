package odin.schema;

import com.google.a.b_2;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class MetricsTable extends b_2 {
    public static MetricsTable getRootAs(ByteBuffer byteBuffer) {
        return getRootAsInto(byteBuffer, new MetricsTable());
    }

    public static MetricsTable getRootAsInto(ByteBuffer byteBuffer, MetricsTable record) {
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        return record.init(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    public MetricsTable init(int i, ByteBuffer byteBuffer) {
        this.a = i;
        this.b = byteBuffer;
        return this;
    }
}
