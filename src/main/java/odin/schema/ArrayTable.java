package odin.schema;

import com.google.a.b_2;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ArrayTable extends b_2 {
    public static ArrayTable getRootAs(ByteBuffer byteBuffer) {
        return getRootAsInto(byteBuffer, new ArrayTable());
    }

    public static ArrayTable getRootAsInto(ByteBuffer byteBuffer, ArrayTable record) {
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        return record.init(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    public ArrayTable init(int i, ByteBuffer byteBuffer) {
        this.a = i;
        this.b = byteBuffer;
        return this;
    }
}
