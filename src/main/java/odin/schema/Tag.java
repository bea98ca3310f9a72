/*
 * Reads and writes a two-field FlatBuffers table holding a long in slot 0 and a string in slot 1.
 * getRoot forces little-endian order on the buffer and follows its leading offset to the root
 * table. slot0 returns 0 and slot1 returns null when the field is absent.
 */
package odin.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Tag extends Table  {
  public static Tag getRoot(ByteBuffer _i) {return getRoot(_i, new Tag());}
  public static Tag getRoot(ByteBuffer _i, Tag obj) {
    _i.order(ByteOrder.LITTLE_ENDIAN);
    // the buffer starts with the offset of the root table
    return (obj.init(_i.getInt(_i.position()) + _i.position(), _i));
  }
  public Tag init(int _i, ByteBuffer _bb) {__reset(_i, _bb); return this; }
  public long slot0() {int o = __offset(4); return o != 0 ? (bb.getLong(o + bb_pos) & 0xFFFFFFFFFFFFFFFFL) : 0; }
  public String slot1() {int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }

  public static int createTag(FlatBufferBuilder builder,
      long slot0,
      int slot1) {
    // The 8-byte long is added before the 4-byte string offset to avoid padding, and that string
    // must already exist in the builder.
    builder.startTable(2);
    addSlot0(builder, slot0);
    addSlot1(builder, slot1);
    return endTag(builder);
  }

  public static void addSlot0(FlatBufferBuilder builder, long slot0) { builder.addLong(0, slot0, 0L); }
  public static void addSlot1(FlatBufferBuilder builder, int slot1) { builder.addOffset(1, slot1, 0); }
  public static int endTag(FlatBufferBuilder builder) {
    return builder.endTable();
  }
}
