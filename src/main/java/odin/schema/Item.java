/*
 * Reads and writes a 13-field FlatBuffers table. getRoot binds an Item to the buffer's root table.
 * Each slotN getter finds its field through the vtable and returns the stored value, or 0 (null
 * for strings) when it is absent. createItem writes the same layout. The string offsets for slots
 * 1, 10 and 12 must be built first; the other fields are 1-, 4- or 8-byte scalars.
 */
package odin.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Item extends Table  {
  public static Item getRoot(ByteBuffer _i) {return getRoot(_i, new Item());}
  public static Item getRoot(ByteBuffer _i, Item obj) {
    // Sets the ByteBuffer's own order to little-endian, and that order stays in effect for any
    // other code using the same buffer. With position 16 and a stored 12, the table starts at 28.
    // Passing an existing Item reuses it instead of allocating a new one.
    _i.order(ByteOrder.LITTLE_ENDIAN);
    // the buffer starts with the offset of the root table
    return (obj.init(_i.getInt(_i.position()) + _i.position(), _i));
  }
  public Item init(int _i, ByteBuffer _bb) {__reset(_i, _bb); return this; }
  /**
   * Getter N asks for vtable entry 4 + 2*N, so slot0 uses 4 and slot12 uses 28. __offset yields 0
   * when the entry is missing, including in buffers written with fewer fields, and the getter then
   * returns its default.
   */
  public int slot0() {int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  /**
   * __string follows the stored offset and decodes the UTF-8 bytes into a new String on every
   * call.
   */
  public String slot1() {int o = __offset(6); return o != 0 ? __string(o + bb_pos) : null; }
  public double slot2() {int o = __offset(8); return o != 0 ? bb.getDouble(o + bb_pos) : 0; }
  public double slot3() {int o = __offset(10); return o != 0 ? bb.getDouble(o + bb_pos) : 0; }
  public double slot4() {int o = __offset(12); return o != 0 ? bb.getDouble(o + bb_pos) : 0; }
  public float slot5() {int o = __offset(14); return o != 0 ? bb.getFloat(o + bb_pos) : 0; }
  public float slot6() {int o = __offset(16); return o != 0 ? bb.getFloat(o + bb_pos) : 0; }
  public byte slot7() {int o = __offset(18); return o != 0 ? bb.get(o + bb_pos) : 0; }
  public int slot8() {int o = __offset(20); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public float slot9() {int o = __offset(22); return o != 0 ? bb.getFloat(o + bb_pos) : 0; }
  public String slot10() {int o = __offset(24); return o != 0 ? __string(o + bb_pos) : null; }
  public long slot11() {int o = __offset(26); return o != 0 ? (bb.getLong(o + bb_pos) & 0xFFFFFFFFFFFFFFFFL) : 0; }
  public String slot12() {int o = __offset(28); return o != 0 ? __string(o + bb_pos) : null; }

  public static int createItem(FlatBufferBuilder builder,
      int slot0,
      int slot1,
      double slot2,
      double slot3,
      double slot4,
      float slot5,
      float slot6,
      byte slot7,
      int slot8,
      float slot9,
      int slot10,
      long slot11,
      int slot12) {
    // The long and the doubles (8 bytes each) go first, then the 4-byte offsets, ints and floats,
    // then the byte. Each group goes in descending slot order, which keeps alignment padding low.
    builder.startTable(13);
    addSlot11(builder, slot11);
    addSlot4(builder, slot4);
    addSlot3(builder, slot3);
    addSlot2(builder, slot2);
    addSlot12(builder, slot12);
    addSlot10(builder, slot10);
    addSlot9(builder, slot9);
    addSlot8(builder, slot8);
    addSlot6(builder, slot6);
    addSlot5(builder, slot5);
    addSlot1(builder, slot1);
    addSlot0(builder, slot0);
    addSlot7(builder, slot7);
    return endItem(builder);
  }

  public static void addSlot0(FlatBufferBuilder builder, int slot0) { builder.addInt(0, slot0, 0); }
  public static void addSlot1(FlatBufferBuilder builder, int slot1) { builder.addOffset(1, slot1, 0); }
  /**
   * A double equal to 0.0 is skipped, and -0.0 counts as equal, so it reads back as 0. NaN is not
   * equal, so it is stored.
   */
  public static void addSlot2(FlatBufferBuilder builder, double slot2) { builder.addDouble(2, slot2, 0.0); }
  public static void addSlot3(FlatBufferBuilder builder, double slot3) { builder.addDouble(3, slot3, 0.0); }
  public static void addSlot4(FlatBufferBuilder builder, double slot4) { builder.addDouble(4, slot4, 0.0); }
  public static void addSlot5(FlatBufferBuilder builder, float slot5) { builder.addFloat(5, slot5, 0.0); }
  public static void addSlot6(FlatBufferBuilder builder, float slot6) { builder.addFloat(6, slot6, 0.0); }
  public static void addSlot7(FlatBufferBuilder builder, byte slot7) { builder.addByte(7, slot7, 0); }
  public static void addSlot8(FlatBufferBuilder builder, int slot8) { builder.addInt(8, slot8, 0); }
  public static void addSlot9(FlatBufferBuilder builder, float slot9) { builder.addFloat(9, slot9, 0.0); }
  public static void addSlot10(FlatBufferBuilder builder, int slot10) { builder.addOffset(10, slot10, 0); }
  public static void addSlot11(FlatBufferBuilder builder, long slot11) { builder.addLong(11, slot11, 0L); }
  public static void addSlot12(FlatBufferBuilder builder, int slot12) { builder.addOffset(12, slot12, 0); }
  public static int endItem(FlatBufferBuilder builder) {
    return builder.endTable();
  }
}
