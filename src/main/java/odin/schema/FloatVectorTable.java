package odin.schema;

import com.google.a.b_2;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class FloatVectorTable extends b_2 {
    public static FloatVectorTable getRootAs(ByteBuffer byteBuffer) {
        return getRootAsInto(byteBuffer, new FloatVectorTable());
    }

    public static FloatVectorTable getRootAsInto(ByteBuffer byteBuffer, FloatVectorTable record) {
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        return record.init(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    public FloatVectorTable init(int i, ByteBuffer byteBuffer) {
        this.a = i;
        this.b = byteBuffer;
        return this;
    }
}
