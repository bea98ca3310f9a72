package odin.schema;

import com.google.a.a_2;
import com.google.a.b_2;

public final class Settings2 extends b_2  {

  public static int createSettings(a_2 builder,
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
    builder.f(29);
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
    addSlot20(builder, bandpassHigh);
    addSlot3(builder, monitor);
    addSlot2(builder, mute);
    return endSettings(builder);
  }

  public static void addSlot0(a_2 builder, int system) { builder.c(0, system, 0); }
  public static void addSlot1(a_2 builder, int apiMaster) { builder.b(1, apiMaster, 0); }
  public static void addSlot2(a_2 builder, byte mute) { builder.a(2, mute, 0); }
  public static void addSlot3(a_2 builder, byte monitor) { builder.a(3, monitor, 0); }
  public static void addSlot4(a_2 builder, int soloWidth) { builder.c(4, soloWidth, 0); }
  public static void addSlot5(a_2 builder, int syncWidth) { builder.c(5, syncWidth, 0); }
  public static int createVector0(a_2 builder, int[] data) { builder.a(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.e(data[i]); return builder.b(); }
  public static void addSlot6(a_2 builder, int debugOffset) { builder.c(6, debugOffset, 0); }
  public static int createVector1(a_2 builder, int[] data) { builder.a(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.e(data[i]); return builder.b(); }
  public static void addSlot7(a_2 builder, int analyzerOffset) { builder.c(7, analyzerOffset, 0); }
  public static int createVector2(a_2 builder, int[] data) { builder.a(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.e(data[i]); return builder.b(); }
  public static void addSlot8(a_2 builder, int ioCacheOffset) { builder.c(8, ioCacheOffset, 0); }
  public static int createVector3(a_2 builder, int[] data) { builder.a(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.e(data[i]); return builder.b(); }
  public static void addSlot9(a_2 builder, int adcSourceOffset) { builder.c(9, adcSourceOffset, 0); }
  public static int createVector4(a_2 builder, int[] data) { builder.a(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.e(data[i]); return builder.b(); }
  public static void addSlot10(a_2 builder, int inputGainOffset) { builder.c(10, inputGainOffset, 0); }
  public static int createVector5(a_2 builder, int[] data) { builder.a(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.e(data[i]); return builder.b(); }
  public static void addSlot11(a_2 builder, int monitorGain) { builder.c(11, monitorGain, 0); }
  public static void addSlot12(a_2 builder, int outputGain) { builder.c(12, outputGain, 0); }
  public static int createVector6(a_2 builder, int[] data) { builder.a(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.e(data[i]); return builder.b(); }
  public static void addSlot13(a_2 builder, int gainModeOffset) { builder.c(13, gainModeOffset, 0); }
  public static void addSlot14(a_2 builder, int sFmt) { builder.c(14, sFmt, 0); }
  public static void addSlot15(a_2 builder, int preBuffer) { builder.c(15, preBuffer, 0); }
  public static void addSlot16(a_2 builder, int cfgOffset) { builder.c(16, cfgOffset, 0); }
  public static int createVector7(a_2 builder, int[] data) { builder.a(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.e(data[i]); return builder.b(); }
  public static void addSlot17(a_2 builder, int daughter) { builder.c(17, daughter, 0); }
  public static int createVector8(a_2 builder, int[] data) { builder.a(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.e(data[i]); return builder.b(); }
  public static void addSlot18(a_2 builder, int lemoOffset) { builder.c(18, lemoOffset, 0); }
  public static int createVector9(a_2 builder, int[] data) { builder.a(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.e(data[i]); return builder.b(); }
  public static void addSlot19(a_2 builder, int bandpassLow) { builder.c(19, bandpassLow, 0); }
  public static void addSlot20(a_2 builder, byte bandpassHigh) { builder.a(20, bandpassHigh, 0); }
  public static void addSlot21(a_2 builder, int filterOrder) { builder.c(21, filterOrder, 0); }
  public static void addSlot22(a_2 builder, int filterSharpness) { builder.c(22, filterSharpness, 0); }
  public static void addSlot23(a_2 builder, int filterRipple) { builder.c(23, filterRipple, 0); }
  public static void addSlot24(a_2 builder, int triggerHoldoff) { builder.c(24, triggerHoldoff, 0); }
  public static int createVector10(a_2 builder, int[] data) { builder.a(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.d(data[i]); return builder.b(); }
  public static void addSlot25(a_2 builder, int triggerThreshold) { builder.c(25, triggerThreshold, 0); }
  public static int createVector11(a_2 builder, int[] data) { builder.a(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.d(data[i]); return builder.b(); }
  public static void addSlot26(a_2 builder, int triggerRunOffset) { builder.c(26, triggerRunOffset, 0); }
  public static int createVector12(a_2 builder, int[] data) { builder.a(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.e(data[i]); return builder.b(); }
  public static void addSlot27(a_2 builder, int sCtl) { builder.b(27, sCtl, 0); }
  public static void addSlot28(a_2 builder, int ringBuffer) { builder.c(28, ringBuffer, 0); }
  public static int createVector13(a_2 builder, int[] data) { builder.a(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.d(data[i]); return builder.b(); }
  public static int endSettings(a_2 builder) {
    return builder.e();
  }

}
