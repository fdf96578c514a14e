/*
 * Holds two equal-size byte arrays; swap exchanges them so a scan reuses both without allocating.
 */
package com.welvolin.blockdelta.rsync;

/**
 * rsync DoubleBuffer
 *
 */
public class DoubleBuffer {
  public byte[] in;
  public byte[] out;

  public DoubleBuffer(int size) {
    in = new byte[size];
    out = new byte[size];
  }

  public void swap() {
    byte[] t = out;
    out = in;
    in = t;
  }
}
