/*
 * Reads one table from a FlatBuffers buffer: getRoot follows the leading offset to the root table,
 * and value returns the int in field index 1, or 0 when that field is absent.
 */
package odin.schema;

import com.google.flatbuffers.Table;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Counter extends Table  {
  public static Counter getRoot(ByteBuffer _i) {return getRoot(_i, new Counter());}
  public static Counter getRoot(ByteBuffer _i, Counter obj) {
    _i.order(ByteOrder.LITTLE_ENDIAN);
    // the buffer starts with the offset of the root table
    return (obj.init(_i.getInt(_i.position()) + _i.position(), _i));
  }
  public Counter init(int _i, ByteBuffer _bb) {__reset(_i, _bb); return this; }
  public int value() {int o = __offset(6); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
}
