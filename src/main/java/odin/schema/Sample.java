package odin.schema;

import com.google.a.a_2;
import com.google.a.b_2;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Sample extends b_2  {
  public static Sample getRoot(ByteBuffer _i) {return getRoot(_i, new Sample());}
  public static Sample getRoot(ByteBuffer _i, Sample obj) {
    _i.order(ByteOrder.LITTLE_ENDIAN);
    // the buffer starts with the offset of the root table
    return (obj.init(_i.getInt(_i.position()) + _i.position(), _i));
  }
  public Sample init(int _i, ByteBuffer _bb) {a = _i; b = _bb; return this; }
  public byte slot0() {int o = a(4); return o != 0 ? b.get(o + a) : 0; }
  public long slot1() {int o = a(6); return o != 0 ? (b.getLong(o + a) & 0xFFFFFFFFFFFFFFFFL) : 0; }
  public byte slot2() {int o = a(8); return o != 0 ? b.get(o + a) : 0; }

  public static int createSample(a_2 builder,
      byte slot0,
      long slot1,
      byte slot2) {
    builder.f(3);
    addSlot1(builder, slot1);
    addSlot2(builder, slot2);
    addSlot0(builder, slot0);
    return endSample(builder);
  }

  public static void addSlot0(a_2 builder, byte slot0) { builder.a(0, slot0, 0); }
  public static void addSlot1(a_2 builder, long slot1) { builder.a(1, slot1, 0L); }
  public static void addSlot2(a_2 builder, byte slot2) { builder.a(2, slot2, 0); }
  public static int endSample(a_2 builder) {
    return builder.e();
  }
}
