package com.welvolin.blockdelta.rsync;

import java.io.IOException;

/**
 * rsync DeltaCommandGenerator. This class generates delta commands.
 */
public class DeltaCommandGenerator implements DeltaGenerator {

  private static enum Mode {INITIAL, COPY, LITERAL};
  /**
   * Holds one pending command back, so adjacent commands of the same kind can merge before being
   * emitted.
   */
  private Mode mode = Mode.INITIAL;
  private long sourceOffset=0L;
  private long length=0L;
  private final byte[] literal;
  protected final DeltaCommandSink sink;

  private static final int DEFAULT_MAX_LITERAL = 512 * 1024;

  public DeltaCommandGenerator(DeltaCommandSink sink) {
    this.sink = sink;
    literal = new byte[DEFAULT_MAX_LITERAL];
  }

  @Override
  public void appendMatch(long sourcePos, long matchPos, long sumcount) throws IOException {
    if (sumcount <= 0) {
      // Ignore empty blocks
      return;
    }
    switch (mode) {
      case INITIAL:
        // The start marker is sent lazily, so input made only of empty blocks produces no output.
        sink.emitStart();
        sourceOffset = sourcePos;
        length = sumcount;
        mode = Mode.COPY;
        break;
      case COPY:
        // For example, a pending copy at 100 of 50 bytes plus a match at 150 of 50 becomes one
        // copy of 100 bytes.
        if (sourceOffset + length == sourcePos) {
          // Merge copy commands
          length += sumcount;
        } else {
          sink.emitCopy(sourceOffset, length);
          sourceOffset = sourcePos;
          length = sumcount;
        }
        break;
      case LITERAL:
        sink.emitLiteral(literal, 0, (int) length);
        sourceOffset = sourcePos;
        length = sumcount;
        mode = Mode.COPY;
        break;
    }
  }

  @Override
  public void appendLiteral(byte[] out, int offset, int len) throws IOException {
    if (len <= 0) {
      // When there are some 0-length data in the input, len could be 0.
      return;
    }
    int lp;
    switch (mode) {
      case INITIAL:
        sink.emitStart();
        lp = 0;
        sourceOffset = 0L;
        length = len;
        mode = Mode.LITERAL;
        break;
      case COPY:
        sink.emitCopy(sourceOffset, length);
        lp = 0;
        sourceOffset = 0L;
        length = len;
        mode = Mode.LITERAL;
        break;
      case LITERAL:
        // Merge literal commands
        // Here check to see if existing buffer we are writing to has enough capacity. If there is not we will have
        // to emit the buffer.
        lp = (int) length;
        length += len;    // We'll check that it can fit later
        break;
      default:
        throw new IllegalArgumentException("Unsupported mode: " + mode);
    }

    // l is the free space left in the literal buffer. For example, lp 524000 and len 2000: 288
    // bytes fill it, the full 524288 are emitted, and 1712 start the next literal.
    int l = literal.length - lp;
    if (len <= l) {
      System.arraycopy(out, offset, literal, lp, len);
    } else {
      System.arraycopy(out, offset, literal, lp, l);
      sink.emitLiteral(literal, 0, literal.length);
      length = len - l;

      // To be safe, here we are checking that the chunk of literal data to be processed is smaller than the
      // literal buffer. Otherwise, there will be an exception when performing system copy.
      assert length <= literal.length;
      if (length > literal.length) {
        throw new IllegalStateException(String.format("Literal data was of length %d which is larger than the literal buffer of length %d.", len, literal.length));
      }
      System.arraycopy(out, offset + l, literal, 0, (int) length);
    }
  }

  @Override
  public void flush() throws IOException {
    // With nothing pending, no end marker is written either.
    if (length == 0)
      return;

    switch (mode) {
      case COPY:
        sink.emitCopy(sourceOffset, length);
        sourceOffset = 0L;
        length = 0L;
        break;
      case LITERAL:
        sink.emitLiteral(literal, 0, (int) length);
        sourceOffset = 0L;
        length = 0L;
        break;
    }
    sink.emitEnd();
    // Back to INITIAL, so the next input starts a new delta with its own start marker.
    mode = Mode.INITIAL;
  }

}
