package odin.schema;

import com.google.a.b_2;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class IntTable extends b_2 {
    public static IntTable getRootAs(ByteBuffer byteBuffer) {
        return getRootAsInto(byteBuffer, new IntTable());
    }

    public static IntTable getRootAsInto(ByteBuffer byteBuffer, IntTable record) {
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        return record.init(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    public IntTable init(int i, ByteBuffer byteBuffer) {
        this.a = i;
        this.b = byteBuffer;
        return this;
    }
}
