package odin.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class RecordTable extends Table {
    public static RecordTable getRootAs(ByteBuffer byteBuffer) {
        return getRootAsInto(byteBuffer, new RecordTable());
    }

    public static RecordTable getRootAsInto(ByteBuffer byteBuffer, RecordTable record) {
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        return record.init(byteBuffer.getInt(byteBuffer.position()) + byteBuffer.position(), byteBuffer);
    }

    public RecordTable init(int i, ByteBuffer byteBuffer) {
        __reset(i, byteBuffer);
        return this;
    }

    public String getName() {
        int o = __offset(4);
        return o != 0 ? __string(this.bb_pos + o) : null;
    }

    public String getPath() {
        int o = __offset(6);
        return o != 0 ? __string(this.bb_pos + o) : null;
    }

    public int getSize() {
        int o = __offset(8);
        return o != 0 ? this.bb.getInt(this.bb_pos + o) : 0;
    }

    public byte getFlags() {
        int o = __offset(10);
        return o != 0 ? this.bb.get(this.bb_pos + o) : 0;
    }

    public String getOwner() {
        int o = __offset(12);
        return o != 0 ? __string(this.bb_pos + o) : null;
    }

    public String getLabel() {
        int o = __offset(14);
        return o != 0 ? __string(this.bb_pos + o) : null;
    }

    public int getCount() {
        int o = __offset(16);
        return o != 0 ? this.bb.getInt(this.bb_pos + o) : 0;
    }

    public long getTimestamp() {
        int o = __offset(22);
        return o != 0 ? this.bb.getLong(this.bb_pos + o) : 0;
    }

    public long getDuration() {
        int o = __offset(24);
        return o != 0 ? this.bb.getLong(this.bb_pos + o) : 0;
    }

    public String getHash() {
        int o = __offset(26);
        return o != 0 ? __string(this.bb_pos + o) : null;
    }

    public long getExpiry() {
        int o = __offset(28);
        return o != 0 ? this.bb.getLong(this.bb_pos + o) : 0;
    }

    public static int createRecord(FlatBufferBuilder builder, int name, int path, int size, byte flags, int owner, int label, int count,
            long firstLong, long secondLong, long timestamp, long duration, int hash, long expiry) {
        builder.startTable(13);
        builder.addLong(12, expiry, 0L);
        builder.addLong(10, duration, 0L);
        builder.addLong(9, timestamp, 0L);
        builder.addLong(8, secondLong, 0L);
        builder.addLong(7, firstLong, 0L);
        builder.addOffset(11, hash, 0);
        builder.addInt(6, count, 0);
        builder.addOffset(5, label, 0);
        builder.addOffset(4, owner, 0);
        builder.addInt(2, size, 0);
        builder.addOffset(1, path, 0);
        builder.addOffset(0, name, 0);
        builder.addByte(3, flags, 0);
        return builder.endTable();
    }
}
