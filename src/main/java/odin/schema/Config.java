/*
 * Writes a 28-field FlatBuffers table with the Java FlatBufferBuilder. createConfig opens the
 * table, stores each field through its addSlotN helper and closes it with endConfig, which returns
 * the table's offset in the builder. Twenty-three slots hold offsets to objects that must already
 * be finished in the same builder, and five hold single bytes. The two createVector helpers build
 * such objects beforehand: one builds a vector of offsets and the other a vector of plain ints.
 * The class has no accessors, so it only writes.
 */
package odin.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class Config extends Table  {

  public static int createConfig(FlatBufferBuilder builder,
      int baseAddress,
      int mask,
      int virtual,
      int modID,
      int nominalMic,
      int advanced,
      int mic,
      int num,
      int nominalHydrophones,
      int mimo,
      int deployID,
      int clockPeriod,
      int clockStep,
      int numAux,
      byte sixty4AIC,
      byte stereo,
      byte ads1278,
      byte mag,
      int offsetOffset,
      int hmcTxOffset,
      int hmcRxOffset,
      int clockModeOffset,
      int clockSourceOffset,
      byte capability,
      int board,
      int scpiMuxOffset,
      int scpiTarget,
      int gitCommit) {
    // Reserves 28 vtable slots, so every slot index passed to the add calls below must be under
    // 28. Starting a table while a vector or another table is still open fails, so every string,
    // vector and subtable whose offset is passed in has to be finished before this call.
    builder.startTable(28);
    // The 4-byte offset fields go first, from the highest slot down, and the one-byte fields go
    // last. The builder aligns each value to its own size, so putting the larger values before the
    // smaller ones keeps padding low. The call order changes only the layout; a reader finds each
    // field by its slot index.
    addSlot27(builder, gitCommit);
    addSlot26(builder, scpiTarget);
    addSlot25(builder, scpiMuxOffset);
    addSlot24(builder, board);
    addSlot22(builder, clockSourceOffset);
    addSlot21(builder, clockModeOffset);
    addSlot20(builder, hmcRxOffset);
    addSlot19(builder, hmcTxOffset);
    addSlot18(builder, offsetOffset);
    addSlot13(builder, numAux);
    addSlot12(builder, clockStep);
    addSlot11(builder, clockPeriod);
    addSlot10(builder, deployID);
    addSlot9(builder, mimo);
    addSlot8(builder, nominalHydrophones);
    addSlot7(builder, num);
    addSlot6(builder, mic);
    addSlot5(builder, advanced);
    addSlot4(builder, nominalMic);
    addSlot3(builder, modID);
    addSlot2(builder, virtual);
    addSlot1(builder, mask);
    addSlot0(builder, baseAddress);
    addSlot23(builder, capability);
    addSlot17(builder, mag);
    addSlot16(builder, ads1278);
    addSlot15(builder, stereo);
    addSlot14(builder, sixty4AIC);
    return endConfig(builder);
  }

  /**
   * A value is written only when it differs from the default 0, unless the builder forces
   * defaults, so an offset of 0 leaves the slot unset. Any other value must be an offset the
   * builder returned earlier, because addOffset turns it into a distance from the current write
   * position.
   */
  public static void addSlot0(FlatBufferBuilder builder, int baseAddress) { builder.addOffset(0, baseAddress, 0); }
  public static void addSlot1(FlatBufferBuilder builder, int mask) { builder.addOffset(1, mask, 0); }
  public static void addSlot2(FlatBufferBuilder builder, int virtual) { builder.addOffset(2, virtual, 0); }
  public static void addSlot3(FlatBufferBuilder builder, int modID) { builder.addOffset(3, modID, 0); }
  public static void addSlot4(FlatBufferBuilder builder, int nominalMic) { builder.addOffset(4, nominalMic, 0); }
  public static void addSlot5(FlatBufferBuilder builder, int advanced) { builder.addOffset(5, advanced, 0); }
  public static void addSlot6(FlatBufferBuilder builder, int mic) { builder.addOffset(6, mic, 0); }
  public static void addSlot7(FlatBufferBuilder builder, int num) { builder.addOffset(7, num, 0); }
  public static void addSlot8(FlatBufferBuilder builder, int nominalHydrophones) { builder.addOffset(8, nominalHydrophones, 0); }
  public static void addSlot9(FlatBufferBuilder builder, int mimo) { builder.addOffset(9, mimo, 0); }
  public static void addSlot10(FlatBufferBuilder builder, int deployID) { builder.addOffset(10, deployID, 0); }
  public static void addSlot11(FlatBufferBuilder builder, int clockPeriod) { builder.addOffset(11, clockPeriod, 0); }
  public static void addSlot12(FlatBufferBuilder builder, int clockStep) { builder.addOffset(12, clockStep, 0); }
  public static void addSlot13(FlatBufferBuilder builder, int numAux) { builder.addOffset(13, numAux, 0); }
  /**
   * Byte slots follow the same rule: a zero byte is not written, so a zero value and an absent one
   * cannot be told apart.
   */
  public static void addSlot14(FlatBufferBuilder builder, byte sixty4AIC) { builder.addByte(14, sixty4AIC, 0); }
  public static void addSlot15(FlatBufferBuilder builder, byte stereo) { builder.addByte(15, stereo, 0); }
  public static void addSlot16(FlatBufferBuilder builder, byte ads1278) { builder.addByte(16, ads1278, 0); }
  public static void addSlot17(FlatBufferBuilder builder, byte mag) { builder.addByte(17, mag, 0); }
  public static void addSlot18(FlatBufferBuilder builder, int offsetOffset) { builder.addOffset(18, offsetOffset, 0); }
  /**
   * Builds a vector of 4-byte offsets aligned to 4. The builder fills its buffer from the end
   * toward the start, so the loop adds elements from the last index down. For data {a, b, c} it
   * adds c, b, a, which puts a first in the finished vector. An empty array still yields a vector
   * holding only its length 0.
   */
  public static int createVector0(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static void addSlot19(FlatBufferBuilder builder, int hmcTxOffset) { builder.addOffset(19, hmcTxOffset, 0); }
  public static void addSlot20(FlatBufferBuilder builder, int hmcRxOffset) { builder.addOffset(20, hmcRxOffset, 0); }
  public static void addSlot21(FlatBufferBuilder builder, int clockModeOffset) { builder.addOffset(21, clockModeOffset, 0); }
  public static void addSlot22(FlatBufferBuilder builder, int clockSourceOffset) { builder.addOffset(22, clockSourceOffset, 0); }
  public static void addSlot23(FlatBufferBuilder builder, byte capability) { builder.addByte(23, capability, 0); }
  public static void addSlot24(FlatBufferBuilder builder, int board) { builder.addOffset(24, board, 0); }
  public static void addSlot25(FlatBufferBuilder builder, int scpiMuxOffset) { builder.addOffset(25, scpiMuxOffset, 0); }
  /**
   * Uses the same layout as createVector0, but addInt stores the ints as raw values, so they need
   * no prior objects.
   */
  public static int createVector1(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addInt(data[i]); return builder.endVector(); }
  public static void addSlot26(FlatBufferBuilder builder, int scpiTarget) { builder.addOffset(26, scpiTarget, 0); }
  public static void addSlot27(FlatBufferBuilder builder, int gitCommit) { builder.addOffset(27, gitCommit, 0); }
  /**
   * endTable writes the vtable for the slots set since startTable and returns the offset that a
   * parent table or the builder's finish call takes.
   */
  public static int endConfig(FlatBufferBuilder builder) {
    return builder.endTable();
  }

}
