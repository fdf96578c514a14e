package com.welvolin.blockdelta.rsync.signature;

import com.welvolin.blockdelta.bitmaps.BufferUtils;
import com.welvolin.blockdelta.rsync.DoubleBuffer;
import com.welvolin.blockdelta.rsync.RsyncRuntimeException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.DigestException;
import java.security.MessageDigest;

import sun.security.provider.MD4;

/**
 * Computes the MD4 digest over an array of data.  MD4 is a 128-bit digest. 
 * 
 * Only the first 64 bits of the digest are returned by {@link #digest()}.
 */
public class StrongSum {

  /**
   * The number of bytes in a full md4sum.  
   */
  public static final int MD4_FULL_LENGTH = 16;

  /**
   * The recommended default length, in bytes, for the MD4 sum using rsync.
   */
  public static final int DEFAULT_MD4_RSYNC_LENGTH = 8;

  /**
   * MD4 is obtained from the JDK's internal provider class, which is not a standard MessageDigest
   * registration.
   */
  private final MessageDigest md4;
  private final byte[] md4digestData;
  private final ByteBuffer md4digestBuf;

  public StrongSum() {
    md4 = MD4.getInstance();
    // Holds the full 16-byte digest. The buffer views only its first 8 bytes, read big-endian.
    md4digestData = new byte[MD4_FULL_LENGTH];
    md4digestBuf = ByteBuffer.wrap(md4digestData, 0, DEFAULT_MD4_RSYNC_LENGTH);
    md4digestBuf.order(ByteOrder.BIG_ENDIAN);
  }

  /**
   * The number of bytes returned by this digest.
   */
  public int size() {
    return DEFAULT_MD4_RSYNC_LENGTH;
  }

  /**
   * Clears and prepares this class for a new calculation; after this call, the
   * state of this object should be identical to one immediately created.
   */
  public void clear() {
    md4.reset();
  }

  /**
   * Updates the current digest
   * 
   * @param input
   */
  public void update(final byte[] input, int offset, int len) {
    md4.update(input, offset, len);
  }

  /**
   * Returns the current digest, truncated to {@link #DEFAULT_MD4_RSYNC_LENGTH}
   * bytes.
   * 
   * <p>Calling this digest method may leave the digest with an undefined state;
   * it is recommended to call {@link #clear()} before re-using.
   */
  public long digest() {
    try {
      // MessageDigest.digest resets the engine after finishing. The 16-byte target always fits, so
      // DigestException is not expected here.
      md4.digest(md4digestData, 0, MD4_FULL_LENGTH);
    } catch (DigestException e) {
      throw new RsyncRuntimeException("Unexpected error with MD4 digest", e);
    }
    long md4part = md4digestBuf.getLong(0);
    return md4part;
  }

  /**
   * Writes the current digest into {@code out}.
   * 
   * <p>Calling this digest method may leave the digest with an undefined state;
   * it is recommended to call {@link #clear()} before re-using.
   * 
   * @param out  Receives the digest result.
   * @param offset  Position for the digest result.
   * @param len  Number of bytes available for the digest result.
   */
  public void digest(byte[] out, int offset, int len) {
    try {
      md4.digest(out, offset, len);
    } catch (DigestException e) {
      throw new RsyncRuntimeException("Unexpected error with MD4 digest", e);
    }
  }

  public String toString() {
    // Calling digest() finalizes and resets the running sum, so printing mid-calculation discards
    // the bytes fed so far. Zero padding restores leading zeros dropped by toHexString, giving 16
    // hex characters.
    return BufferUtils.zeropad(Long.toHexString(digest()), 2 * StrongSum.DEFAULT_MD4_RSYNC_LENGTH);
  }

  /**
   * Computes the strong sum of a window that starts at {@code windowPosition}
   * in {@code buf.out} and may continue into the start of {@code buf.in}.
   * The sum is cleared before the calculation.
   * 
   * @param buf
   * @param windowPosition  The position of the window in {@code buf.out}.
   * @param windowSize  The length of the window to digest.
   * @param blocksize  The size of {@code buf.out}; bytes of the window past it
   *      are read from {@code buf.in}.
   * @return  The new value for the current strong sum.
   */
  public long calcStrong(DoubleBuffer buf, int windowPosition, int windowSize, int blocksize) {
    // Counts the window bytes past the end of buf.out. For example, with blocksize 4096,
    // windowPosition 4000 and windowSize 4096, inr is 4000 and outr is 96. When the window fits in
    // buf.out, inr is 0 and the second update adds nothing.
    int inr = (windowPosition + windowSize) - blocksize;
    if (inr < 0) {
      inr = 0;
    }
    int outr = windowSize - inr;
    clear();
    update(buf.out, windowPosition, outr);
    update(buf.in, 0, inr);
    long strongDigest = digest();
    return strongDigest;
  }

}
