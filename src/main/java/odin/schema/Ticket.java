package odin.schema;

import com.google.a.a_2;
import com.google.a.b_2;

public final class Ticket extends b_2  {

  public static int createTicket(a_2 builder,
      int uid) {
    builder.f(1);
    addSlot0(builder, uid);
    return endTicket(builder);
  }

  public static void addSlot0(a_2 builder, int uid) { builder.c(0, uid, 0); }
  public static int endTicket(a_2 builder) {
    return builder.e();
  }

}
