/*
 * Byte values of the delta stream. Literal ops come in four length widths. The sixteen copy ops
 * fall into four groups by source width (N1, N2, N4, N8). Within each group the ops follow length
 * width in that same order, so a copy op is its group's first value plus 0 to 3.
 */
package com.welvolin.blockdelta.rsync;

/**
 * rsync DeltaConstants
 *
 */
public class DeltaConstants {
  /**
   * Package-private; DeltaBuilder writes all four bytes at stream start.
   */
  static final byte[] RSYNC_DELTA_MAGIC = {0x72, 0x73, 0x02, 0x36};
  public static final byte RSYNC_OP_MAGIC = 0x72;

  public static final byte RS_OP_END = 0x00;
  public static final byte RS_OP_LITERAL_N1 = 0x41;
  public static final byte RS_OP_LITERAL_N2 = 0x42;
  public static final byte RS_OP_LITERAL_N4 = 0x43;
  public static final byte RS_OP_LITERAL_N8 = 0x44;
  public static final byte RS_OP_COPY_N1_N1 = 0x45;
  public static final byte RS_OP_COPY_N1_N2 = 0x46;
  public static final byte RS_OP_COPY_N1_N4 = 0x47;
  public static final byte RS_OP_COPY_N1_N8 = 0x48;
  public static final byte RS_OP_COPY_N2_N1 = 0x49;
  public static final byte RS_OP_COPY_N2_N2 = 0x4A;
  public static final byte RS_OP_COPY_N2_N4 = 0x4B;
  public static final byte RS_OP_COPY_N2_N8 = 0x4C;
  public static final byte RS_OP_COPY_N4_N1 = 0x4D;
  public static final byte RS_OP_COPY_N4_N2 = 0x4E;
  public static final byte RS_OP_COPY_N4_N4 = 0x4F;
  public static final byte RS_OP_COPY_N4_N8 = 0x50;
  public static final byte RS_OP_COPY_N8_N1 = 0x51;
  public static final byte RS_OP_COPY_N8_N2 = 0x52;
  public static final byte RS_OP_COPY_N8_N4 = 0x53;
  public static final byte RS_OP_COPY_N8_N8 = 0x54;
}
