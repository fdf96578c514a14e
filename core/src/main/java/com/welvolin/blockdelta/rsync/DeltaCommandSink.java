/*
 * Receives delta commands; DeltaCommandGenerator calls emitStart before its first copy or literal
 * and emitEnd from flush.
 */
package com.welvolin.blockdelta.rsync;

import java.io.IOException;

/**
 * rsync DeltaCommandSink
 *
 */
public interface DeltaCommandSink {
  public void emitStart() throws IOException;

  public void emitEnd() throws IOException;

  public void emitCopy(long source, long length) throws IOException;

  public void emitLiteral(byte[] literal, int offset, int length) throws IOException;
}
