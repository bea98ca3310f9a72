package odin.schema;

import com.google.a.a_2;
import com.google.a.b_2;

public final class Config extends b_2  {

  public static int createConfig(a_2 builder,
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
    builder.f(28);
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

  public static void addSlot0(a_2 builder, int baseAddress) { builder.c(0, baseAddress, 0); }
  public static void addSlot1(a_2 builder, int mask) { builder.c(1, mask, 0); }
  public static void addSlot2(a_2 builder, int virtual) { builder.c(2, virtual, 0); }
  public static void addSlot3(a_2 builder, int modID) { builder.c(3, modID, 0); }
  public static void addSlot4(a_2 builder, int nominalMic) { builder.c(4, nominalMic, 0); }
  public static void addSlot5(a_2 builder, int advanced) { builder.c(5, advanced, 0); }
  public static void addSlot6(a_2 builder, int mic) { builder.c(6, mic, 0); }
  public static void addSlot7(a_2 builder, int num) { builder.c(7, num, 0); }
  public static void addSlot8(a_2 builder, int nominalHydrophones) { builder.c(8, nominalHydrophones, 0); }
  public static void addSlot9(a_2 builder, int mimo) { builder.c(9, mimo, 0); }
  public static void addSlot10(a_2 builder, int deployID) { builder.c(10, deployID, 0); }
  public static void addSlot11(a_2 builder, int clockPeriod) { builder.c(11, clockPeriod, 0); }
  public static void addSlot12(a_2 builder, int clockStep) { builder.c(12, clockStep, 0); }
  public static void addSlot13(a_2 builder, int numAux) { builder.c(13, numAux, 0); }
  public static void addSlot14(a_2 builder, byte sixty4AIC) { builder.a(14, sixty4AIC, 0); }
  public static void addSlot15(a_2 builder, byte stereo) { builder.a(15, stereo, 0); }
  public static void addSlot16(a_2 builder, byte ads1278) { builder.a(16, ads1278, 0); }
  public static void addSlot17(a_2 builder, byte mag) { builder.a(17, mag, 0); }
  public static void addSlot18(a_2 builder, int offsetOffset) { builder.c(18, offsetOffset, 0); }
  public static int createVector0(a_2 builder, int[] data) { builder.a(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.e(data[i]); return builder.b(); }
  public static void addSlot19(a_2 builder, int hmcTxOffset) { builder.c(19, hmcTxOffset, 0); }
  public static void addSlot20(a_2 builder, int hmcRxOffset) { builder.c(20, hmcRxOffset, 0); }
  public static void addSlot21(a_2 builder, int clockModeOffset) { builder.c(21, clockModeOffset, 0); }
  public static void addSlot22(a_2 builder, int clockSourceOffset) { builder.c(22, clockSourceOffset, 0); }
  public static void addSlot23(a_2 builder, byte capability) { builder.a(23, capability, 0); }
  public static void addSlot24(a_2 builder, int board) { builder.c(24, board, 0); }
  public static void addSlot25(a_2 builder, int scpiMuxOffset) { builder.c(25, scpiMuxOffset, 0); }
  public static int createVector1(a_2 builder, int[] data) { builder.a(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.d(data[i]); return builder.b(); }
  public static void addSlot26(a_2 builder, int scpiTarget) { builder.c(26, scpiTarget, 0); }
  public static void addSlot27(a_2 builder, int gitCommit) { builder.c(27, gitCommit, 0); }
  public static int endConfig(a_2 builder) {
    return builder.e();
  }

}
