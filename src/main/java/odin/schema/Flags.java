/*
 * Writes a three-field FlatBuffers table: slot 0 holds an offset that must already exist in the
 * builder, and slots 1 and 2 hold bytes. createFlags adds the 4-byte offset before the bytes to
 * limit padding, and any zero argument is left out.
 */
package odin.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class Flags extends Table  {

  public static int createFlags(FlatBufferBuilder builder,
      int mask,
      byte input,
      byte output) {
    builder.startTable(3);
    addSlot0(builder, mask);
    addSlot2(builder, output);
    addSlot1(builder, input);
    return endFlags(builder);
  }

  public static void addSlot0(FlatBufferBuilder builder, int mask) { builder.addOffset(0, mask, 0); }
  public static void addSlot1(FlatBufferBuilder builder, byte input) { builder.addByte(1, input, 0); }
  public static void addSlot2(FlatBufferBuilder builder, byte output) { builder.addByte(2, output, 0); }
  public static int endFlags(FlatBufferBuilder builder) {
    return builder.endTable();
  }

}
