/*
 * Writes a five-field FlatBuffers table with bytes in slots 0, 1 and 3 and offsets in slots 2 and
 * 4, which must point to objects already built in the same builder. createStatus adds the two
 * offsets first and then the bytes, each group from the highest slot down, to keep padding low.
 * Zero values are left out.
 */
package odin.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class Status extends Table  {

  public static int createStatus(FlatBufferBuilder builder,
      byte state,
      byte substate,
      int timestamp,
      byte trollable,
      int name) {
    builder.startTable(5);
    addSlot4(builder, name);
    addSlot2(builder, timestamp);
    addSlot3(builder, trollable);
    addSlot1(builder, substate);
    addSlot0(builder, state);
    return endStatus(builder);
  }

  public static void addSlot0(FlatBufferBuilder builder, byte state) { builder.addByte(0, state, 0); }
  public static void addSlot1(FlatBufferBuilder builder, byte substate) { builder.addByte(1, substate, 0); }
  public static void addSlot2(FlatBufferBuilder builder, int timestamp) { builder.addOffset(2, timestamp, 0); }
  public static void addSlot3(FlatBufferBuilder builder, byte trollable) { builder.addByte(3, trollable, 0); }
  public static void addSlot4(FlatBufferBuilder builder, int name) { builder.addOffset(4, name, 0); }
  public static int endStatus(FlatBufferBuilder builder) {
    return builder.endTable();
  }

}
