package odin.schema;

import com.google.a.a_2;
import com.google.a.b_2;

public final class Range extends b_2  {

  public static int createRange(a_2 builder,
      int start,
      int stop) {
    builder.f(2);
    addSlot1(builder, stop);
    addSlot0(builder, start);
    return endRange(builder);
  }

  public static void addSlot0(a_2 builder, int start) { builder.c(0, start, 0); }
  public static void addSlot1(a_2 builder, int stop) { builder.c(1, stop, 0); }
  public static int endRange(a_2 builder) {
    return builder.e();
  }

}
