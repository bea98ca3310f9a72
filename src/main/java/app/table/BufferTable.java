package app.table;

import com.google.a.a_2;
import com.google.a.b_2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class BufferTable extends b_2 {
    
    public static BufferTable getRootAs(ByteBuffer bb) {
        return getRootAs(bb, new BufferTable());
    }
    
    public static BufferTable getRootAs(ByteBuffer bb, BufferTable obj) {
        bb.order(ByteOrder.LITTLE_ENDIAN);
        return obj.init(bb.getInt(bb.position()) + bb.position(), bb);
    }
    
    public BufferTable init(int _i, ByteBuffer _bb) {
        a = _i;
        b = _bb;
        return this;
    }
    
    public byte getByteValue() {
        int o = a(4);
        return o != 0 ? b.get(o + a) : 0;
    }
    
    public long getLongValue() {
        int o = a(8);
        return o != 0 ? b.getLong(o + a) : 0;
    }
    
    public String getName() {
        int o = a(10);
        return o != 0 ? c(o + a) : null;
    }
    
    
    public static void startTable(a_2 builder) {
        builder.f(4);
    }
    
    public static void addByte(a_2 builder, byte byteValue) {
        builder.a(0, byteValue, 0);
    }
    
    public static void addInt(a_2 builder, int intValue) {
        builder.c(1, intValue, 0);
    }
    
    public static void addLong(a_2 builder, long longValue) {
        builder.a(2, longValue, 0L);
    }
    
    public static void addExtraInt(a_2 builder, int extraIntValue) {
        builder.c(3, extraIntValue, 0);
    }
    
    public static int endTable(a_2 builder) {
        return builder.e();
    }
    
    
}
