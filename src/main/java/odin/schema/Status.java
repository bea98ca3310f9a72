package odin.schema;

import com.google.a.a_2;
import com.google.a.b_2;

public final class Status extends b_2  {

  public static int createStatus(a_2 builder,
      byte state,
      byte substate,
      int timestamp,
      byte trollable,
      int name) {
    builder.f(5);
    addSlot4(builder, name);
    addSlot2(builder, timestamp);
    addSlot3(builder, trollable);
    addSlot1(builder, substate);
    addSlot0(builder, state);
    return endStatus(builder);
  }

  public static void addSlot0(a_2 builder, byte state) { builder.a(0, state, 0); }
  public static void addSlot1(a_2 builder, byte substate) { builder.a(1, substate, 0); }
  public static void addSlot2(a_2 builder, int timestamp) { builder.c(2, timestamp, 0); }
  public static void addSlot3(a_2 builder, byte trollable) { builder.a(3, trollable, 0); }
  public static void addSlot4(a_2 builder, int name) { builder.c(4, name, 0); }
  public static int endStatus(a_2 builder) {
    return builder.e();
  }

}
