package odin.schema;

import com.google.a.a_2;
import com.google.a.b_2;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Item extends b_2  {
  public static Item getRoot(ByteBuffer _i) {return getRoot(_i, new Item());}
  public static Item getRoot(ByteBuffer _i, Item obj) {
    _i.order(ByteOrder.LITTLE_ENDIAN);
    // the buffer starts with the offset of the root table
    return (obj.init(_i.getInt(_i.position()) + _i.position(), _i));
  }
  public Item init(int _i, ByteBuffer _bb) {a = _i; b = _bb; return this; }
  public int slot0() {int o = a(4); return o != 0 ? b.getInt(o + a) : 0; }
  public String slot1() {int o = a(6); return o != 0 ? c(o + a) : null; }
  public double slot2() {int o = a(8); return o != 0 ? b.getDouble(o + a) : 0; }
  public double slot3() {int o = a(10); return o != 0 ? b.getDouble(o + a) : 0; }
  public double slot4() {int o = a(12); return o != 0 ? b.getDouble(o + a) : 0; }
  public float slot5() {int o = a(14); return o != 0 ? b.getFloat(o + a) : 0; }
  public float slot6() {int o = a(16); return o != 0 ? b.getFloat(o + a) : 0; }
  public byte slot7() {int o = a(18); return o != 0 ? b.get(o + a) : 0; }
  public int slot8() {int o = a(20); return o != 0 ? b.getInt(o + a) : 0; }
  public float slot9() {int o = a(22); return o != 0 ? b.getFloat(o + a) : 0; }
  public String slot10() {int o = a(24); return o != 0 ? c(o + a) : null; }
  public long slot11() {int o = a(26); return o != 0 ? (b.getLong(o + a) & 0xFFFFFFFFFFFFFFFFL) : 0; }
  public String slot12() {int o = a(28); return o != 0 ? c(o + a) : null; }

  public static int createItem(a_2 builder,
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
    builder.f(13);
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

  public static void addSlot0(a_2 builder, int slot0) { builder.b(0, slot0, 0); }
  public static void addSlot1(a_2 builder, int slot1) { builder.c(1, slot1, 0); }
  public static void addSlot2(a_2 builder, double slot2) { builder.a(2, slot2, 0.0); }
  public static void addSlot3(a_2 builder, double slot3) { builder.a(3, slot3, 0.0); }
  public static void addSlot4(a_2 builder, double slot4) { builder.a(4, slot4, 0.0); }
  public static void addSlot5(a_2 builder, float slot5) { builder.a(5, slot5, 0.0); }
  public static void addSlot6(a_2 builder, float slot6) { builder.a(6, slot6, 0.0); }
  public static void addSlot7(a_2 builder, byte slot7) { builder.a(7, slot7, 0); }
  public static void addSlot8(a_2 builder, int slot8) { builder.b(8, slot8, 0); }
  public static void addSlot9(a_2 builder, float slot9) { builder.a(9, slot9, 0.0); }
  public static void addSlot10(a_2 builder, int slot10) { builder.c(10, slot10, 0); }
  public static void addSlot11(a_2 builder, long slot11) { builder.a(11, slot11, 0L); }
  public static void addSlot12(a_2 builder, int slot12) { builder.c(12, slot12, 0); }
  public static int endItem(a_2 builder) {
    return builder.e();
  }
}
