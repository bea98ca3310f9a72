package odin.schema;

import com.google.a.b_2;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Counter extends b_2  {
  public static Counter getRoot(ByteBuffer _i) {return getRoot(_i, new Counter());}
  public static Counter getRoot(ByteBuffer _i, Counter obj) {
    _i.order(ByteOrder.LITTLE_ENDIAN);
    // the buffer starts with the offset of the root table
    return (obj.init(_i.getInt(_i.position()) + _i.position(), _i));
  }
  public Counter init(int _i, ByteBuffer _bb) {a = _i; b = _bb; return this; }
  public int value() {int o = a(6); return o != 0 ? b.getInt(o + a) : 0; }
}
