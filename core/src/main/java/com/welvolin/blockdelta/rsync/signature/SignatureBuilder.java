package com.welvolin.blockdelta.rsync.signature;

import com.welvolin.blockdelta.rsync.SignatureGenerator;
import com.welvolin.blockdelta.rsync.content.Content;
import com.welvolin.blockdelta.rsync.sink.Sink;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Generates signatures from a series of {@code append()} calls.
 * In addition to {@code append()} there is also a convenience method
 * that will generate a signature from a {@link Content} object.
 * <p>
 * For more information on how to calculate signatures, see
 * {@link #append(long, byte[], int, int)}.
 * <p>
 * Note: this signature builder always writes
 * MD4 digests as 64-bit truncated values for each digest.
 */
public class SignatureBuilder implements SignatureGenerator {
  
  /**
   * The weak and strong sums run over the same bytes, and both are cleared together whenever a
   * block is emitted.
   */
  private final RollSum weaksum;
  private final StrongSum strongsum;
  private final Sink sink;
  
  // Signature layout.
  // 0-3 digest: weak.
  // 4-11 digest: strong.
  private final byte[] digest;
  /**
   * Writes through digestBuffer land in the digest array, and that array is what the sink
   * receives. Each record rewinds the buffer first, so every record overwrites the previous one.
   */
  private final ByteBuffer digestBuffer;
  private final int blockSize;
  private final int digestSize;
  
  /**
   * Counts the bytes of the current partial block that have been fed to both sums. Between calls
   * it is always less than blockSize.
   */
  private int accumulated;
  boolean headerAppended;
  
  /**
   * Same as {@code SignatureBuilder(sink, 4096, 12)}.
   */
  public SignatureBuilder(final Sink sink) {
    this(sink, Signature.DEFAULT_BLOCK_SIZE, Signature.DEFAULT_CHECKSUM_SIZE);
  }
  
  /**
   * Same as {@code SignatureBuilder(sink, blockSize, 12)}.
   */
  public SignatureBuilder(final Sink sink, int blockSize) {
    this(sink, blockSize, Signature.DEFAULT_CHECKSUM_SIZE);
  }
  
  /**
   * @param sink  Receives the signature bytes as they are computed.
   * @param blockSize  The size of each block to calculate a 
   *      signature for.  Recommended default: 4096.  This must be the
   *      same as the block size used for future operations with
   *      this signature.
   * @param digestSize  The size of each digest in the signature,
   *      in bytes.  The first four bytes are reserved for the
   *      weaksum; the following eight bytes are the strong sum.
   *      Recommended default: 12.
   */
  public SignatureBuilder(final Sink sink, int blockSize, int digestSize) {
    this.sink = sink;
    this.blockSize = blockSize;
    this.digestSize = digestSize;
    this.weaksum = new RollSum();
    this.strongsum = new StrongSum();
    this.digest = new byte[digestSize];
    this.digestBuffer = ByteBuffer.wrap(digest);
    digestBuffer.order(ByteOrder.BIG_ENDIAN);
    weaksum.clear();
    strongsum.clear();
    headerAppended = false;
  }
  
  /**
   * The header goes out as one digestSize-byte record: the magic, then blockSize, then the strong
   * sum length. With digestSize 12 that length is 8. If these do not fit in digestSize bytes, the
   * puts throw BufferOverflowException.
   */
  private void appendHeader() throws IOException {
    digestBuffer.rewind();
    digestBuffer.put(Signature.RSYNC_SIGNATURE_MAGIC);
    digestBuffer.putInt(blockSize);
    digestBuffer.putInt(digestSize - RollSum.ROLLSUM_SIZE);
    sink.append(digest, 0, digest.length);
    headerAppended = true;
  }
  
  /**
   * Appends data to this signature.
   * 
   * The data is fed into the weak (rolling) sum and the strong (MD4) sum.
   * Each time {@code blockSize} bytes have accumulated, the weak and strong
   * digests of that block are written to the sink and both sums are cleared.
   * A partial block is kept until more data is appended or the builder is
   * flushed.
   * 
   * The signature header is written before the first block.
   * 
   * {@inheritDoc}
   */
  @Override
  public void append(long pos, final byte[] buf, int offset, int length) throws IOException {
    if (!headerAppended) {
      appendHeader();
    }
    // Holds because a block is pushed as soon as it fills.
    assert accumulated < blockSize;
    while (length > 0) {
      // Takes only enough bytes to finish the current block. For example, with blockSize 4096,
      // accumulated 4000 and length 200, l is 96. That block is pushed, and the remaining 104
      // bytes start the next block.
      int r = blockSize - accumulated;
      int l = (length < r ? length : r);
      weaksum.update(buf, offset, l);
      strongsum.update(buf, offset, l);
      accumulated += l;
      length -= l;
      offset += l;
      if (accumulated == blockSize) {
        push();
      }
    }
  }
  
  /**
   * Does nothing when no bytes are pending, so input whose length is an exact multiple of
   * blockSize ends with no empty trailing record. Each record is a 4-byte int plus an 8-byte long,
   * so digestSize must be at least 12.
   */
  private void push() throws IOException {
    if (accumulated > 0) {
      int weakdiget = weaksum.digest();
      long md4digest = strongsum.digest();
      digestBuffer.rewind();
      digestBuffer.putInt(weakdiget);
      digestBuffer.putLong(md4digest);
      weaksum.clear();
      strongsum.clear();
      accumulated = 0;
      sink.append(digest, 0, digest.length);
    }
  }
  
  /**
   * {@inheritDoc} 
   */
  @Override
  public void append(long pos, int[] weak, long[] strong, int offset, int count) throws IOException {
    if (!headerAppended) {
      appendHeader();
    }
    assert weak != null && strong != null && weak.length >= offset + count && strong.length >= offset + count;
    // Emits the pending partial block first, so the precomputed sums follow it in stream order.
    if (accumulated > 0) {
      push();
    }
    // Repeats the assert's checks because asserts may be disabled. The header and any pending
    // block have already been written at this point.
    if (weak == null || strong == null) {
      throw new IOException("Null signature data");
    }
    if (offset + count - 1 >= weak.length || offset + count - 1 >= strong.length) {
      throw new IOException(String.format("Attempt to copy %d bytes signature data from offset=%d requires more data than is available: weak.length=%d strong.length=%d",
          count, offset, weak.length, strong.length));
    }
    
    for (int i = offset; i < offset + count; i++) {
      digestBuffer.rewind();
      digestBuffer.putInt(weak[i]);
      digestBuffer.putLong(strong[i]);
      sink.append(digest, 0, digest.length);
    }
  }

  /**
   * {@inheritDoc} 
   */
  @Override
  public void append(long pos, Signature sig, int offset, int length) throws IOException {
    if (!headerAppended) {
      appendHeader();
    }
    assert sig != null && sig.size() >= offset + length;
    if (accumulated > 0) {
      push();
    }
    if (sig == null) {
      throw new IOException("Null signature data");
    }
    if (offset + length - 1 >= sig.size()) {
      throw new IOException(String.format("Attempt to copy %d bytes signature data from offset=%d requires more data than is available: sig.size()=%d",
          length, offset, sig.size()));
    }
    
    for (int i = offset; i < offset + length; i++) {
      digestBuffer.rewind();
      digestBuffer.putInt(sig.weak(i));
      digestBuffer.putLong(sig.strong(i));
      sink.append(digest, 0, digest.length);
    }
  }
  
  /**
   * Appends all remaining content to this signature, reading it in chunks of
   * at most {@code blockSize} bytes, and then flushes.
   * 
   * @param contents  The content to build the signature from.
   * @throws IOException
   */
  public void append(Content contents) throws IOException {
    // Reads at most blockSize bytes per pass. The flush at the end emits the trailing partial
    // block.
    byte[] buf = new byte[blockSize];
    long r = 0;
    int pos = 0;
    while (contents.hasRemaining()) {
      r = contents.remaining();
      if (r > buf.length) {
        r = buf.length;
      }
      contents.get(buf, 0, (int) r);
      append(pos, buf, 0, (int)r);
      pos += r;
    }
    flush();
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public void flush() throws IOException {
    // An empty input still produces a header, so the output is always a valid signature with zero
    // blocks.
    if (!headerAppended) {
      appendHeader();
    }
    push();
    sink.flush();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void close() throws IOException {
    // Flushing first makes the final partial block reach the sink before it closes.
    flush();
    sink.close();
  }
  
}
