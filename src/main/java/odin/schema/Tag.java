package odin.schema;

import com.google.a.a_2;
import com.google.a.b_2;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class Tag extends b_2  {
  public static Tag getRoot(ByteBuffer _i) {return getRoot(_i, new Tag());}
  public static Tag getRoot(ByteBuffer _i, Tag obj) {
    _i.order(ByteOrder.LITTLE_ENDIAN);
    // the buffer starts with the offset of the root table
    return (obj.init(_i.getInt(_i.position()) + _i.position(), _i));
  }
  public Tag init(int _i, ByteBuffer _bb) {a = _i; b = _bb; return this; }
  public long slot0() {int o = a(4); return o != 0 ? (b.getLong(o + a) & 0xFFFFFFFFFFFFFFFFL) : 0; }
  public String slot1() {int o = a(6); return o != 0 ? c(o + a) : null; }

  public static int createTag(a_2 builder,
      long slot0,
      int slot1) {
    builder.f(2);
    addSlot0(builder, slot0);
    addSlot1(builder, slot1);
    return endTag(builder);
  }

  public static void addSlot0(a_2 builder, long slot0) { builder.a(0, slot0, 0L); }
  public static void addSlot1(a_2 builder, int slot1) { builder.c(1, slot1, 0); }
  public static int endTag(a_2 builder) {
    return builder.e();
  }
}
