/*
 * Writes a one-field FlatBuffers table whose slot 0 is an offset to an object already built in the
 * same builder. Passing 0 leaves the slot unset and gives a table with no fields.
 */
package odin.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class Ticket extends Table  {

  public static int createTicket(FlatBufferBuilder builder,
      int uid) {
    builder.startTable(1);
    addSlot0(builder, uid);
    return endTicket(builder);
  }

  public static void addSlot0(FlatBufferBuilder builder, int uid) { builder.addOffset(0, uid, 0); }
  public static int endTicket(FlatBufferBuilder builder) {
    return builder.endTable();
  }

}
