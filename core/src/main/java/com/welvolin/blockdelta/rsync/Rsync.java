package com.welvolin.blockdelta.rsync;

import com.welvolin.blockdelta.bitmaps.ChangeBitmap;
import com.welvolin.blockdelta.rsync.content.Content;
import com.welvolin.blockdelta.rsync.signature.Signature;
import com.welvolin.blockdelta.rsync.signature.SignatureBuilder;
import com.welvolin.blockdelta.rsync.signature.Signatures;
import com.welvolin.blockdelta.rsync.sink.ByteBufferSink;
import com.welvolin.blockdelta.rsync.sink.Sink;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Generate signatures, deltas and patches.
 * <p>
 * Note: Not thread safe.
 * <p>
 * 
 */
public class Rsync {
  /**
   * Used by the no-argument constructor. No block size is validated here.
   */
  public static final int DEFAULT_BLOCK_SIZE = 4*1024;

  protected int blockSize;

  public Rsync() {
    this(DEFAULT_BLOCK_SIZE);
  }

  public Rsync(int blocksize) {
    this.blockSize = blocksize;
  }

  /**
   * Defaults to 4k.
   * 
   * @param blockSize granularity used to identify differences.
   */
  public void setBlockSize(int blockSize){
    // Affects only generators and processors created after this call.
    this.blockSize=blockSize;
  }
  public int blockSize(){
    return this.blockSize;
  }

  /**
   * Compute the difference between two contents, the resultant signature and
   * delta are streamed to the sinks provided.
   * 
   * @param updated
   *        the new contents.
   * @param signature
   *        signature for the old contents referenced by updated.
   * @param signatureSink
   *        the resultant signature of updated is written to this sink.
   * @param deltaSink
   *        the difference between updated and signature is written to this
   *        sink.
   * @param listener
   *        notified when each block is scanned
   * @return an instance that can be re-used for subsequent runs.
   */
  public DiffProcessor rdiff(Content updated,
                             Signature signature,
                             Sink signatureSink,
                             Sink deltaSink,
                             DiffProgressListener listener) {
    // create instances that will read updated, append to signatureSink and
    // deltaSink.
    SignatureGenerator signatureGenerator = new SignatureBuilder(signatureSink,
                                                                 blockSize);
    // A fresh generator pair is built per call, so nothing carries over between rdiff() results.
    DeltaGenerator deltaGenerator = new DeltaCommandGenerator(
                                                              new DeltaBuilder(
                                                                               deltaSink));
    // Only constructs the processor; no method is invoked on it here. The null bitmap matches the
    // overload that takes one with null.
    DiffProcessor rdiff = new DiffProcessor(blockSize,
                                            updated,
                                            signature,
                                            null, //changeBitmap
                                            signatureGenerator,
                                            deltaGenerator, listener);
    return (rdiff);
  }
  
  /**
   * Compute the difference between two contents, the resultant signature and
   * delta are streamed to the sinks provided.
   * 
   * @param updated
   *        the new contents.
   * @param signature
   *        signature for the old contents referenced by updated.
   * @param bitmap
   *        defines which blocks within updated should be read for processing.
   *        Can be null.
   * @param signatureSink
   *        the resultant signature of updated is written to this sink.
   * @param deltaSink
   *        the difference between updated and signature is written to this
   *        sink.
   * @param listener
   *        notified when each block is scanned
   * @return an instance that can be re-used for subsequent runs.
   */
  public DiffProcessor rdiff(Content updated,
                             Signature signature,
                             ChangeBitmap bitmap,
                             Sink signatureSink,
                             Sink deltaSink,
                             DiffProgressListener listener) {
    // create instances that will read updated, append to signatureSink and
    // deltaSink.
    SignatureGenerator signatureGenerator = new SignatureBuilder(signatureSink,
                                                                 blockSize);
    DeltaGenerator deltaGenerator = new DeltaCommandGenerator(
                                                              new DeltaBuilder(
                                                                               deltaSink));
    DiffProcessor rdiff = new DiffProcessor(blockSize,
                                            updated,
                                            signature,
                                            bitmap,
                                            signatureGenerator,
                                            deltaGenerator, listener);
    return (rdiff);
  }

  public DiffProcessor rdiff(Content updated,
                             Signature signature,
                             Sink signatureSink,
                             DeltaCommandSink deltaSink,
                             DiffProgressListener listener) {
    // create instances that will read updated, append to signatureSink and
    // deltaSink.
    SignatureGenerator signatureGenerator = new SignatureBuilder(signatureSink,
                                                                 blockSize);
    // Commands go straight to deltaSink, with no DeltaBuilder wrapping a byte Sink as in the other
    // overloads.
    DeltaGenerator deltaGenerator = new DeltaCommandGenerator(deltaSink);
    DiffProcessor rdiff = new DiffProcessor(blockSize,
                                            updated,
                                            signature,
                                            null, // changeBitmap
                                            signatureGenerator,
                                            deltaGenerator, listener);
    return (rdiff);
  }

  /**
   * Compute the difference between two contents, the resultant signature and
   * delta are streamed to the sinks provided.
   * 
   * @param updated
   *        the new contents.
   * @param signature
   *        signature for the old contents referenced by updated.
   * @param signatureSink
   *        the resultant signature of updated is written to this sink.
   * @param deltaSink
   *        the difference between updated and signature is written to this
   *        sink.
   * @return an instance that can be re-used for subsequent runs.
   */
  public DiffProcessor rdiff(Content updated,
                             Signature signature,
                             Sink signatureSink,
                             Sink deltaSink) {
    // A no-op listener is passed instead of null, so DiffProcessor always receives one.
    return rdiff(updated, signature, signatureSink, deltaSink, new NopDiffProgressListener());
  }
  
  /**
   * Compute the difference between two contents, the resultant signature and
   * delta are streamed to the sinks provided.
   * 
   * @param updated
   *        the new contents.
   * @param signature
   *        signature for the old contents referenced by updated.
   * @param bitmap
   *        defines which blocks within updated should be read for processing. 
   *        Can be null.
   * @param signatureSink
   *        the resultant signature of updated is written to this sink.
   * @param deltaSink
   *        the difference between updated and signature is written to this
   *        sink.
   * @return an instance that can be re-used for subsequent runs.
   */
  public DiffProcessor rdiff(Content updated,
                             Signature signature,
                             ChangeBitmap bitmap,
                             Sink signatureSink,
                             Sink deltaSink) {
    // Same as above: a no-op listener stands in for a missing one.
    return rdiff(updated, signature, bitmap, signatureSink, deltaSink, new NopDiffProgressListener());
  }


  /**
   * Computes the signature for the content provided. The resulting signatures
   * block size is set from the blockSize() of this instance.
   * <p>
   * If you need to compare the same contents against multiple targets then it
   * is more efficient to compute a signature once.
   * 
   * @param content
   *        input data.
   * @return signature of the contents of content.
   * @throws IOException
   */
  public Signature sign(Content content) throws IOException {
    ByteBufferSink sink = new ByteBufferSink();
    try {
      SignatureBuilder signatureBuilder = new SignatureBuilder(sink, blockSize);
      signatureBuilder.append(content);
      // Flush must come before close, or entries still buffered in the builder may never reach the
      // sink.
      signatureBuilder.flush();
    } finally {
      sink.close();
    }
    // The buffer is read only after the sink is closed.
    ByteBuffer sigdata = sink.buffer();
    return Signatures.newSignature(sigdata);
  }

  /**
   * Returns a signature generation which streams its output to the provided
   * sink. More memory efficient than allocating a buffer via sign() for large
   * inputs.
   * <p>
   * If you need to compare the same contents against multiple targets then it
   * is more efficient to compute a signature once.
   * 
   * @param sink
   *        signature will be output to this sink.
   * @return an instance that can be used to generate a signature.
   */
  public SignatureGenerator signer(Sink sink) {
    // The caller owns flushing and closing. Without flush() buffered entries may be lost.
    return new SignatureBuilder(sink, blockSize);
  }

  /**
   * Returns a signature built from the content provided.
   * 
   * @param content
   * @return signature of the contents of content
   * @throws IOException
   */
  public Signature signature(Content content) throws IOException {
    // Note: could wrap signer(), and have signature via
    // ByteBufferSink.buffer()
    // or (signer(), FileChannelSink())
    return Signatures.newSignature(content); 
  }
}
