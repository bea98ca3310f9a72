/*
 * Writes a 15-field FlatBuffers table through createProfile and its addSlotN helpers, with no
 * accessors to read it back. Slot 2 holds a plain int, slots 11 and 12 hold longs and slot 14
 * holds a byte. Every other slot is an offset, and the caller must finish its object in the same
 * builder before createProfile opens the table. An argument of 0 leaves its slot unset.
 */
package odin.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class Profile extends Table  {

  public static int createProfile(FlatBufferBuilder builder,
      int flags,
      int preBuffer,
      int rate,
      int period,
      int sampleWidth,
      int syncWidth,
      int channels,
      int masterOn,
      int jumpEn,
      int jumpDir,
      int period1,
      long muxControl,
      long sampleSpace,
      int clockMode,
      byte sFmt) {
    builder.startTable(15);
    // The two longs go first so they sit on 8-byte boundaries without padding after smaller
    // values. The 4-byte fields follow from slot 13 down to 0, and the byte comes last.
    addSlot12(builder, sampleSpace);
    addSlot11(builder, muxControl);
    addSlot13(builder, clockMode);
    addSlot10(builder, period1);
    addSlot9(builder, jumpDir);
    addSlot8(builder, jumpEn);
    addSlot7(builder, masterOn);
    addSlot6(builder, channels);
    addSlot5(builder, syncWidth);
    addSlot4(builder, sampleWidth);
    addSlot3(builder, period);
    addSlot2(builder, rate);
    addSlot1(builder, preBuffer);
    addSlot0(builder, flags);
    addSlot14(builder, sFmt);
    return endProfile(builder);
  }

  public static void addSlot0(FlatBufferBuilder builder, int flags) { builder.addOffset(0, flags, 0); }
  public static void addSlot1(FlatBufferBuilder builder, int preBuffer) { builder.addOffset(1, preBuffer, 0); }
  /**
   * rate is written with addInt as a raw 32-bit value, unlike its neighbours, whose values
   * addOffset turns into relative offsets.
   */
  public static void addSlot2(FlatBufferBuilder builder, int rate) { builder.addInt(2, rate, 0); }
  public static void addSlot3(FlatBufferBuilder builder, int period) { builder.addOffset(3, period, 0); }
  public static void addSlot4(FlatBufferBuilder builder, int sampleWidth) { builder.addOffset(4, sampleWidth, 0); }
  public static void addSlot5(FlatBufferBuilder builder, int syncWidth) { builder.addOffset(5, syncWidth, 0); }
  public static void addSlot6(FlatBufferBuilder builder, int channels) { builder.addOffset(6, channels, 0); }
  public static void addSlot7(FlatBufferBuilder builder, int masterOn) { builder.addOffset(7, masterOn, 0); }
  public static void addSlot8(FlatBufferBuilder builder, int jumpEn) { builder.addOffset(8, jumpEn, 0); }
  public static void addSlot9(FlatBufferBuilder builder, int jumpDir) { builder.addOffset(9, jumpDir, 0); }
  public static void addSlot10(FlatBufferBuilder builder, int period1) { builder.addOffset(10, period1, 0); }
  public static void addSlot11(FlatBufferBuilder builder, long muxControl) { builder.addLong(11, muxControl, 0L); }
  public static void addSlot12(FlatBufferBuilder builder, long sampleSpace) { builder.addLong(12, sampleSpace, 0L); }
  public static void addSlot13(FlatBufferBuilder builder, int clockMode) { builder.addOffset(13, clockMode, 0); }
  public static void addSlot14(FlatBufferBuilder builder, byte sFmt) { builder.addByte(14, sFmt, 0); }
  public static int endProfile(FlatBufferBuilder builder) {
    return builder.endTable();
  }

}
