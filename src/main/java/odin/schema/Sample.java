/*
 * Reads and writes a three-field FlatBuffers table holding a byte in slot 0, a long in slot 1 and
 * a byte in slot 2. getRoot forces little-endian order and follows the leading offset to the root
 * table, and each getter returns 0 when its field is absent.
 */
package odin.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Sample extends Table  {
  public static Sample getRoot(ByteBuffer _i) {return getRoot(_i, new Sample());}
  public static Sample getRoot(ByteBuffer _i, Sample obj) {
    _i.order(ByteOrder.LITTLE_ENDIAN);
    // the buffer starts with the offset of the root table
    return (obj.init(_i.getInt(_i.position()) + _i.position(), _i));
  }
  public Sample init(int _i, ByteBuffer _bb) {__reset(_i, _bb); return this; }
  public byte slot0() {int o = __offset(4); return o != 0 ? bb.get(o + bb_pos) : 0; }
  public long slot1() {int o = __offset(6); return o != 0 ? (bb.getLong(o + bb_pos) & 0xFFFFFFFFFFFFFFFFL) : 0; }
  public byte slot2() {int o = __offset(8); return o != 0 ? bb.get(o + bb_pos) : 0; }

  public static int createSample(FlatBufferBuilder builder,
      byte slot0,
      long slot1,
      byte slot2) {
    // The long is added before the two bytes so that it lands 8-byte aligned with no padding, and
    // a zero in any argument is not written.
    builder.startTable(3);
    addSlot1(builder, slot1);
    addSlot2(builder, slot2);
    addSlot0(builder, slot0);
    return endSample(builder);
  }

  public static void addSlot0(FlatBufferBuilder builder, byte slot0) { builder.addByte(0, slot0, 0); }
  public static void addSlot1(FlatBufferBuilder builder, long slot1) { builder.addLong(1, slot1, 0L); }
  public static void addSlot2(FlatBufferBuilder builder, byte slot2) { builder.addByte(2, slot2, 0); }
  public static int endSample(FlatBufferBuilder builder) {
    return builder.endTable();
  }
}
