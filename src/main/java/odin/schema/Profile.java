package odin.schema;

import com.google.a.a_2;
import com.google.a.b_2;

public final class Profile extends b_2  {

  public static int createProfile(a_2 builder,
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
    builder.f(15);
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

  public static void addSlot0(a_2 builder, int flags) { builder.c(0, flags, 0); }
  public static void addSlot1(a_2 builder, int preBuffer) { builder.c(1, preBuffer, 0); }
  public static void addSlot2(a_2 builder, int rate) { builder.b(2, rate, 0); }
  public static void addSlot3(a_2 builder, int period) { builder.c(3, period, 0); }
  public static void addSlot4(a_2 builder, int sampleWidth) { builder.c(4, sampleWidth, 0); }
  public static void addSlot5(a_2 builder, int syncWidth) { builder.c(5, syncWidth, 0); }
  public static void addSlot6(a_2 builder, int channels) { builder.c(6, channels, 0); }
  public static void addSlot7(a_2 builder, int masterOn) { builder.c(7, masterOn, 0); }
  public static void addSlot8(a_2 builder, int jumpEn) { builder.c(8, jumpEn, 0); }
  public static void addSlot9(a_2 builder, int jumpDir) { builder.c(9, jumpDir, 0); }
  public static void addSlot10(a_2 builder, int period1) { builder.c(10, period1, 0); }
  public static void addSlot11(a_2 builder, long muxControl) { builder.a(11, muxControl, 0L); }
  public static void addSlot12(a_2 builder, long sampleSpace) { builder.a(12, sampleSpace, 0L); }
  public static void addSlot13(a_2 builder, int clockMode) { builder.c(13, clockMode, 0); }
  public static void addSlot14(a_2 builder, byte sFmt) { builder.a(14, sFmt, 0); }
  public static int endProfile(a_2 builder) {
    return builder.e();
  }

}
