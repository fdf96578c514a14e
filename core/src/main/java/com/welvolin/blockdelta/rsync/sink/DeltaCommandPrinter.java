/*
 * Records each delta command it receives as a short string, in call order, so a run can be read
 * back through commands() or toString(); literal bytes are not kept, only their count.
 */
package com.welvolin.blockdelta.rsync.sink;

import com.welvolin.blockdelta.rsync.DeltaCommandSink;

import java.util.ArrayList;
import java.util.List;

public class DeltaCommandPrinter implements DeltaCommandSink {
  
  private final List<String> commands = new ArrayList<String>();

  public String toString() {
    return commands.toString();
  }
  
  public List<String> commands() {
    return new ArrayList<String>(commands);
  }

  /**
   * Records a copy command for the half-open range
   * {@code [source, source + length)}.
   *
   * @param source
   * @param length
   */
  @Override
  public void emitCopy(long source, long length) {
    long from = source;
    // For a source of 100 and a length of 50, to is 150, so the command is recorded as C[100,150).
    long to = source + length;
    commands.add("C[" + from + "," + to + ")");
  }

  @Override
  public void emitLiteral(byte[] literal, int offset, int length) {
    commands.add("L[" + length + "]");
  }

  @Override
  public void emitStart() {
    commands.add("S");
  }

  @Override
  public void emitEnd() {
    commands.add("E");
  }

}
