/*
 * Encodes delta commands as big-endian bytes and hands each one to a Sink. Every emit method
 * clears the one shared 17-byte command buffer, writes an op code and its operands, flips the
 * buffer, and appends bytes from 0 to the limit. Because every call reuses that buffer, calls must
 * not overlap. A stream opens with the four-byte magic from emitStart and closes with the one-byte
 * end op from emitEnd. Copy and literal ops carry operands of 1, 2, 4 or 8 bytes, chosen as the
 * smallest signed range that holds the value.
 */
package com.welvolin.blockdelta.rsync;

import com.welvolin.blockdelta.rsync.sink.Sink;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * rsync DeltaBuilder
 * 
 */
public class DeltaBuilder implements DeltaCommandSink {
  private static final int MAX_COMMAND_LENGTH = 17;    // defined by RS_OP_COPY_N8_N8 (1 op code and two longs.)
  private final Sink sink;
  private byte[] command;
  /**
   * Wraps the command array, so bytes put through the buffer land in command, which is what the
   * sink is given.
   */
  private ByteBuffer commandBuffer;

  public DeltaBuilder(Sink sink) {
    this.sink = sink;
    command = new byte[MAX_COMMAND_LENGTH];
    commandBuffer = ByteBuffer.wrap(command);
    commandBuffer.order(ByteOrder.BIG_ENDIAN);
  }

  @Override
  public void emitStart() throws IOException {
    commandBuffer.clear();
    commandBuffer.put(DeltaConstants.RSYNC_DELTA_MAGIC);
    // flip sets the limit to the number of bytes written, so only this command goes to the sink.
    commandBuffer.flip();
    sink.append(command, 0, commandBuffer.limit());
  }

  @Override
  public void emitEnd() throws IOException {
    commandBuffer.clear();
    commandBuffer.put(DeltaConstants.RS_OP_END);
    commandBuffer.flip();
    sink.append(command, 0, commandBuffer.limit());
  }

  @Override
  public void emitCopy(long source, long length) throws IOException {
    byte copyCommand;
    int sourceSize = 0;
    int lengthSize = 0;

    // The op code encodes the byte sizes of both source and length: the source size picks
    // the N1/N2/N4/N8 group, the length size picks the entry within that group.
    if (source <= Byte.MAX_VALUE) {
      copyCommand = DeltaConstants.RS_OP_COPY_N1_N1;
      sourceSize = 1;
    } else if (source <= Short.MAX_VALUE) {
      copyCommand = DeltaConstants.RS_OP_COPY_N2_N1;
      sourceSize = 2;
    } else if (source <= Integer.MAX_VALUE) {
      copyCommand = DeltaConstants.RS_OP_COPY_N4_N1;
      sourceSize = 4;
    } else {
      copyCommand = DeltaConstants.RS_OP_COPY_N8_N1;
      sourceSize = 8;
    }
    // Adding 0 to 3 to the group's first op selects the N1, N2, N4 or N8 length entry, e.g.
    // RS_OP_COPY_N2_N1 plus 1 gives RS_OP_COPY_N2_N2.
    if (length <= Byte.MAX_VALUE) {
      copyCommand += 0;
      lengthSize = 1;
    } else if (length <= Short.MAX_VALUE) {
      copyCommand += 1;
      lengthSize = 2;
    } else if (length <= Integer.MAX_VALUE) {
      copyCommand += 2;
      lengthSize = 4;
    } else {
      copyCommand += 3;
      lengthSize = 8;
    }
    // Example: source 200 and length 100 pick RS_OP_COPY_N2_N1, then a two-byte 0x00C8 and a
    // one-byte 0x64, four bytes in all.
    commandBuffer.clear();
    commandBuffer.put(copyCommand);
    putBySize(source, sourceSize);
    putBySize(length, lengthSize);
    commandBuffer.flip();
    sink.append(command, 0, commandBuffer.limit());
  }

  /**
   * Writes the value cut to dataSize bytes; emitCopy only passes 1, 2, 4 or 8.
   */
  private void putBySize(long value, int dataSize) {
    switch (dataSize) {
      case 1:
        commandBuffer.put((byte) value);
        break;
      case 2:
        commandBuffer.putShort((short) value);
        break;
      case 4:
        commandBuffer.putInt((int) value);
        break;
      case 8:
        commandBuffer.putLong(value);
        break;
      default:
        throw new RsyncIllegalArgumentException("oops - bad data size: " + dataSize);
    }
  }


  @Override
  public void emitLiteral(byte[] literal, int offset, int length) throws IOException {
    commandBuffer.clear();
    if (length <= Byte.MAX_VALUE) {
      commandBuffer.put(DeltaConstants.RS_OP_LITERAL_N1);
      commandBuffer.put((byte) length);
    } else if (length <= Short.MAX_VALUE) {
      commandBuffer.put(DeltaConstants.RS_OP_LITERAL_N2);
      commandBuffer.putShort((short) length);
    } else if (length <= Integer.MAX_VALUE) {
      commandBuffer.put(DeltaConstants.RS_OP_LITERAL_N4);
      commandBuffer.putInt(length);
    } else {
      commandBuffer.put(DeltaConstants.RS_OP_LITERAL_N8);
      commandBuffer.putLong(length);
    }
    commandBuffer.flip();
    sink.append(command, 0, commandBuffer.limit());
    // The literal bytes go straight from the caller's array after the header, so their length is
    // not bounded by the command buffer.
    sink.append(literal, offset, length);
  }
}
