package odin.schema;

import com.google.flatbuffers.Table;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class FloatVectorTable extends Table {
    public static FloatVectorTable getRootAs(ByteBuffer byteBuffer) {
        return getRootAsInto(byteBuffer, new FloatVectorTable());
    }

    public static FloatVectorTable getRootAsInto(ByteBuffer byteBuffer, FloatVectorTable record) {
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        return record.init(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    public FloatVectorTable init(int i, ByteBuffer byteBuffer) {
        __reset(i, byteBuffer);
        return this;
    }
}
