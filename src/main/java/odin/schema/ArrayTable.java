package odin.schema;

import com.google.flatbuffers.Table;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ArrayTable extends Table {
    public static ArrayTable getRootAs(ByteBuffer byteBuffer) {
        return getRootAsInto(byteBuffer, new ArrayTable());
    }

    public static ArrayTable getRootAsInto(ByteBuffer byteBuffer, ArrayTable record) {
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        return record.init(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    public ArrayTable init(int i, ByteBuffer byteBuffer) {
        __reset(i, byteBuffer);
        return this;
    }
}
