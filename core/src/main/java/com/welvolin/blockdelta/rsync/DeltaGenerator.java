/*
 * Fed by the diff scan with matched ranges and literal bytes in content order, then flushed.
 */
package com.welvolin.blockdelta.rsync;

import java.io.IOException;

/**
 * rsync DeltaGenerator
 *
 */
public interface DeltaGenerator {
  public void appendMatch(long sourcePos, long matchPos, long sumcount) throws IOException;

  public void appendLiteral(byte[] out, int offset, int len) throws IOException;

  public void flush() throws IOException;
}
