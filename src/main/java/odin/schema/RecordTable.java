package odin.schema;

import com.google.a.a_2;
import com.google.a.b_2;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class RecordTable extends b_2 {
    public static RecordTable getRootAs(ByteBuffer byteBuffer) {
        return getRootAsInto(byteBuffer, new RecordTable());
    }

    public static RecordTable getRootAsInto(ByteBuffer byteBuffer, RecordTable record) {
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        return record.init(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    public RecordTable init(int i, ByteBuffer byteBuffer) {
        this.a = i;
        this.b = byteBuffer;
        return this;
    }

    public String getName() {
        int o = a(4);
        return o != 0 ? c(this.a + o) : null;
    }

    public String getPath() {
        int o = a(6);
        return o != 0 ? c(this.a + o) : null;
    }

    public int getSize() {
        int o = a(8);
        return o != 0 ? this.b.getInt(this.a + o) : 0;
    }

    public byte getFlags() {
        int o = a(10);
        return o != 0 ? this.b.get(this.a + o) : 0;
    }

    public String getOwner() {
        int o = a(12);
        return o != 0 ? c(this.a + o) : null;
    }

    public String getLabel() {
        int o = a(14);
        return o != 0 ? c(this.a + o) : null;
    }

    public int getCount() {
        int o = a(16);
        return o != 0 ? this.b.getInt(this.a + o) : 0;
    }

    public long getTimestamp() {
        int o = a(22);
        return o != 0 ? this.b.getLong(this.a + o) : 0;
    }

    public long getDuration() {
        int o = a(24);
        return o != 0 ? this.b.getLong(this.a + o) : 0;
    }

    public String getHash() {
        int o = a(26);
        return o != 0 ? c(this.a + o) : null;
    }

    public long getExpiry() {
        int o = a(28);
        return o != 0 ? this.b.getLong(this.a + o) : 0;
    }

    public static int createRecord(a_2 builder, int name, int path, int size, byte flags, int owner, int label, int count,
            long firstLong, long secondLong, long timestamp, long duration, int hash, long expiry) {
        builder.f(13);
        builder.a(12, expiry, 0L);
        builder.a(10, duration, 0L);
        builder.a(9, timestamp, 0L);
        builder.a(8, secondLong, 0L);
        builder.a(7, firstLong, 0L);
        builder.c(11, hash, 0);
        builder.b(6, count, 0);
        builder.c(5, label, 0);
        builder.c(4, owner, 0);
        builder.b(2, size, 0);
        builder.c(1, path, 0);
        builder.c(0, name, 0);
        builder.a(3, flags, 0);
        return builder.e();
    }
}
