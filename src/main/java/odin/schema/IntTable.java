package odin.schema;

import com.google.flatbuffers.Table;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class IntTable extends Table {
    public static IntTable getRootAs(ByteBuffer byteBuffer) {
        return getRootAsInto(byteBuffer, new IntTable());
    }

    public static IntTable getRootAsInto(ByteBuffer byteBuffer, IntTable record) {
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        return record.init(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    public IntTable init(int i, ByteBuffer byteBuffer) {
        __reset(i, byteBuffer);
        return this;
    }
}
