package odin.schema;

import com.google.a.a_2;
import com.google.a.b_2;

public final class Flags extends b_2  {

  public static int createFlags(a_2 builder,
      int mask,
      byte input,
      byte output) {
    builder.f(3);
    addSlot0(builder, mask);
    addSlot2(builder, output);
    addSlot1(builder, input);
    return endFlags(builder);
  }

  public static void addSlot0(a_2 builder, int mask) { builder.c(0, mask, 0); }
  public static void addSlot1(a_2 builder, byte input) { builder.a(1, input, 0); }
  public static void addSlot2(a_2 builder, byte output) { builder.a(2, output, 0); }
  public static int endFlags(a_2 builder) {
    return builder.e();
  }

}
