/*
 * Writes a 29-field FlatBuffers table with createSettings, the addSlotN helpers and endSettings,
 * and supplies fourteen createVectorN helpers for the vectors some fields point to. Slots 1 and 27
 * hold plain ints and slots 2, 3 and 20 hold bytes. Every other slot is an offset, whose vector,
 * string or subtable must be finished in the same builder before createSettings starts the table.
 * Eleven vector helpers store offsets, and createVector10, 11 and 13 store plain ints. With no
 * accessors, the class only writes.
 */
package odin.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class Settings2 extends Table  {

  public static int createSettings(FlatBufferBuilder builder,
      int system,
      int apiMaster,
      byte mute,
      byte monitor,
      int soloWidth,
      int syncWidth,
      int debugOffset,
      int analyzerOffset,
      int ioCacheOffset,
      int adcSourceOffset,
      int inputGainOffset,
      int monitorGain,
      int outputGain,
      int gainModeOffset,
      int sFmt,
      int preBuffer,
      int cfgOffset,
      int daughter,
      int lemoOffset,
      int bandpassLow,
      byte bandpassHigh,
      int filterOrder,
      int filterSharpness,
      int filterRipple,
      int triggerHoldoff,
      int triggerThreshold,
      int triggerRunOffset,
      int sCtl,
      int ringBuffer) {
    // Reserves slots 0 to 28, so no add call may pass a higher index. Starting the table while a
    // vector is still open fails, so every createVectorN call must come before createSettings.
    builder.startTable(29);
    // The 4-byte values go in first, from slot 28 down to 0 (skipping the byte slots 20, 3 and 2),
    // and the bytes go last, which keeps alignment padding low. The call order changes only the
    // body layout, since readers locate fields by slot index.
    addSlot28(builder, ringBuffer);
    addSlot27(builder, sCtl);
    addSlot26(builder, triggerRunOffset);
    addSlot25(builder, triggerThreshold);
    addSlot24(builder, triggerHoldoff);
    addSlot23(builder, filterRipple);
    addSlot22(builder, filterSharpness);
    addSlot21(builder, filterOrder);
    addSlot19(builder, bandpassLow);
    addSlot18(builder, lemoOffset);
    addSlot17(builder, daughter);
    addSlot16(builder, cfgOffset);
    addSlot15(builder, preBuffer);
    addSlot14(builder, sFmt);
    addSlot13(builder, gainModeOffset);
    addSlot12(builder, outputGain);
    addSlot11(builder, monitorGain);
    addSlot10(builder, inputGainOffset);
    addSlot9(builder, adcSourceOffset);
    addSlot8(builder, ioCacheOffset);
    addSlot7(builder, analyzerOffset);
    addSlot6(builder, debugOffset);
    addSlot5(builder, syncWidth);
    addSlot4(builder, soloWidth);
    addSlot1(builder, apiMaster);
    addSlot0(builder, system);
    // The three byte fields close the table in descending slot order.
    addSlot20(builder, bandpassHigh);
    addSlot3(builder, monitor);
    addSlot2(builder, mute);
    return endSettings(builder);
  }

  /**
   * Each helper writes its value only when it differs from 0, unless the builder forces defaults,
   * so passing 0 to an offset slot leaves that field unset.
   */
  public static void addSlot0(FlatBufferBuilder builder, int system) { builder.addOffset(0, system, 0); }
  /**
   * apiMaster goes through addInt as a raw 32-bit number, not an offset, so it needs no object
   * built beforehand.
   */
  public static void addSlot1(FlatBufferBuilder builder, int apiMaster) { builder.addInt(1, apiMaster, 0); }
  public static void addSlot2(FlatBufferBuilder builder, byte mute) { builder.addByte(2, mute, 0); }
  public static void addSlot3(FlatBufferBuilder builder, byte monitor) { builder.addByte(3, monitor, 0); }
  public static void addSlot4(FlatBufferBuilder builder, int soloWidth) { builder.addOffset(4, soloWidth, 0); }
  public static void addSlot5(FlatBufferBuilder builder, int syncWidth) { builder.addOffset(5, syncWidth, 0); }
  /**
   * Builds a vector of 4-byte offsets aligned to 4. The builder grows from the end of its buffer
   * toward the start, so adding from the last index down puts data[0] first: {x, y} is added as y,
   * then x, and reads back as x, y. Each element must be an offset already in this builder. An
   * empty array still produces a vector holding only its length 0.
   */
  public static int createVector0(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static void addSlot6(FlatBufferBuilder builder, int debugOffset) { builder.addOffset(6, debugOffset, 0); }
  public static int createVector1(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static void addSlot7(FlatBufferBuilder builder, int analyzerOffset) { builder.addOffset(7, analyzerOffset, 0); }
  public static int createVector2(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static void addSlot8(FlatBufferBuilder builder, int ioCacheOffset) { builder.addOffset(8, ioCacheOffset, 0); }
  public static int createVector3(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static void addSlot9(FlatBufferBuilder builder, int adcSourceOffset) { builder.addOffset(9, adcSourceOffset, 0); }
  public static int createVector4(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static void addSlot10(FlatBufferBuilder builder, int inputGainOffset) { builder.addOffset(10, inputGainOffset, 0); }
  public static int createVector5(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static void addSlot11(FlatBufferBuilder builder, int monitorGain) { builder.addOffset(11, monitorGain, 0); }
  public static void addSlot12(FlatBufferBuilder builder, int outputGain) { builder.addOffset(12, outputGain, 0); }
  public static int createVector6(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static void addSlot13(FlatBufferBuilder builder, int gainModeOffset) { builder.addOffset(13, gainModeOffset, 0); }
  public static void addSlot14(FlatBufferBuilder builder, int sFmt) { builder.addOffset(14, sFmt, 0); }
  public static void addSlot15(FlatBufferBuilder builder, int preBuffer) { builder.addOffset(15, preBuffer, 0); }
  public static void addSlot16(FlatBufferBuilder builder, int cfgOffset) { builder.addOffset(16, cfgOffset, 0); }
  public static int createVector7(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static void addSlot17(FlatBufferBuilder builder, int daughter) { builder.addOffset(17, daughter, 0); }
  public static int createVector8(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static void addSlot18(FlatBufferBuilder builder, int lemoOffset) { builder.addOffset(18, lemoOffset, 0); }
  public static int createVector9(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static void addSlot19(FlatBufferBuilder builder, int bandpassLow) { builder.addOffset(19, bandpassLow, 0); }
  public static void addSlot20(FlatBufferBuilder builder, byte bandpassHigh) { builder.addByte(20, bandpassHigh, 0); }
  public static void addSlot21(FlatBufferBuilder builder, int filterOrder) { builder.addOffset(21, filterOrder, 0); }
  public static void addSlot22(FlatBufferBuilder builder, int filterSharpness) { builder.addOffset(22, filterSharpness, 0); }
  public static void addSlot23(FlatBufferBuilder builder, int filterRipple) { builder.addOffset(23, filterRipple, 0); }
  public static void addSlot24(FlatBufferBuilder builder, int triggerHoldoff) { builder.addOffset(24, triggerHoldoff, 0); }
  /**
   * Unlike the offset vectors, this one stores raw ints with addInt, so elements need no prior
   * objects and may be 0 or negative. createVector11 and createVector13 work the same way.
   */
  public static int createVector10(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addInt(data[i]); return builder.endVector(); }
  public static void addSlot25(FlatBufferBuilder builder, int triggerThreshold) { builder.addOffset(25, triggerThreshold, 0); }
  public static int createVector11(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addInt(data[i]); return builder.endVector(); }
  public static void addSlot26(FlatBufferBuilder builder, int triggerRunOffset) { builder.addOffset(26, triggerRunOffset, 0); }
  public static int createVector12(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  /**
   * sCtl, like apiMaster in slot 1, is stored as a raw int rather than an offset.
   */
  public static void addSlot27(FlatBufferBuilder builder, int sCtl) { builder.addInt(27, sCtl, 0); }
  public static void addSlot28(FlatBufferBuilder builder, int ringBuffer) { builder.addOffset(28, ringBuffer, 0); }
  public static int createVector13(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addInt(data[i]); return builder.endVector(); }
  /**
   * endTable writes the vtable for the slots set since startTable and returns the table's offset,
   * which a parent table or the builder's finish call takes. The builder may reuse an identical
   * earlier vtable instead of writing a new one.
   */
  public static int endSettings(FlatBufferBuilder builder) {
    return builder.endTable();
  }

}
