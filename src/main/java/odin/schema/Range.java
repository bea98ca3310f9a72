/*
 * Writes a two-field FlatBuffers table whose slots both hold offsets to objects already built in
 * the same builder. createRange adds slot 1 before slot 0, and a 0 argument leaves that slot
 * unset.
 */
package odin.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class Range extends Table  {

  public static int createRange(FlatBufferBuilder builder,
      int start,
      int stop) {
    builder.startTable(2);
    addSlot1(builder, stop);
    addSlot0(builder, start);
    return endRange(builder);
  }

  public static void addSlot0(FlatBufferBuilder builder, int start) { builder.addOffset(0, start, 0); }
  public static void addSlot1(FlatBufferBuilder builder, int stop) { builder.addOffset(1, stop, 0); }
  public static int endRange(FlatBufferBuilder builder) {
    return builder.endTable();
  }

}
