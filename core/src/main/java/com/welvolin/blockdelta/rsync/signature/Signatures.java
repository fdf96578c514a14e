package com.welvolin.blockdelta.rsync.signature;

import com.welvolin.blockdelta.rsync.content.Content;
import com.welvolin.blockdelta.rsync.content.ContentChannel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;

/**
 * Library Methods to Create and Use Signatures
 */
public class Signatures {
  
  /**
   * Shared instance with block size 4096 and no blocks.
   */
  public static final Signature EMPTY_SIGNATURE = new CompactedSignature(Signature.DEFAULT_BLOCK_SIZE, new int[] {}, new long[] {});
  
  /**
   * Builds a signature for the target content; note that this operation can be
   * lengthy, especially for very long contents.
   * 
   * For more details on how signatures are created, see {@link SignatureBuilder#append(long, byte[], int, int)}.
   * 
   * @param content  Used to read source data from.
   * @return A signature instance.
   * @throws IOException
   * @see SignatureBuilder
   */
  public static Signature newSignature(final Content content) throws IOException {
    // The content's own length is passed as the size hint.
    return newSignature(new ContentChannel(content), content.length());
  }
  
  /**
   * Builds a signature for the target content; note that this operation can be
   * lengthy, especially for very long contents.
   * 
   * For more details on how signatures are created, see {@link SignatureBuilder#append(long, byte[], int, int)}.
   * 
   * @param fin  Used to read source data from.
   * @return A signature instance.
   * @throws IOException
   * @see SignatureBuilder
   */
  public static Signature newSignature(final ReadableByteChannel fin) throws IOException {
    // -1 marks the size as unknown.
    return newSignature(fin, -1);
  }
  
  /**
   * Builds a signature for the target content; note that this operation can be
   * lengthy, especially for very long contents.
   * 
   * For more details on how signatures are created, see {@link SignatureBuilder#append(long, byte[], int, int)}.
   * 
   * @param fin  Used to read source data from.
   * @param sizeHint  Expected length of the source data.
   * @return A signature instance.
   * @throws IOException
   * @see SignatureBuilder
   */
  public static Signature newSignature(InputStream fin, long sizeHint) throws IOException {
    return newSignature(Channels.newChannel(fin), sizeHint);
  }
  
  /**
   * Builds a signature for the target content; note that this operation can be
   * lengthy, especially for very long contents.
   * 
   * For more details on how signatures are created, see {@link SignatureBuilder#append(long, byte[], int, int)}.
   * 
   * @param fin  Used to read source data from.
   * @return A signature instance.
   * @throws IOException
   * @see SignatureBuilder
   */
  public static Signature newSignature(FileChannel fin) throws IOException {
    // The channel's size at the moment of the call is used as the hint.
    return newSignature(fin, fin.size());
  }
  
  /**
   * Builds a signature for the target content; note that this operation can be
   * lengthy, especially for very long contents.
   * 
   * For more details on how signatures are created, see {@link SignatureBuilder#append(long, byte[], int, int)}.
   * 
   * @param fin  Used to read source data from.
   * @return A signature instance.
   * @throws IOException
   * @see SignatureBuilder
   */
  public static Signature newSignature(FileInputStream fin) throws IOException {
    // The channel shares its position with the stream, so reading through it also advances the
    // stream.
    return newSignature(fin.getChannel());
  }
  
  /**
   * Builds a signature for the target content; note that this operation can be
   * lengthy, especially for very long contents.
   * 
   * For more details on how signatures are created, see {@link SignatureBuilder#append(long, byte[], int, int)}.
   * 
   * @param file  Used to read source data from.
   * @return A signature instance.
   * @throws IOException
   * @see SignatureBuilder
   */
  public static Signature newSignature(File file) throws IOException {
    // The return value is fully computed before the finally block runs. The signature is therefore
    // built before the stream, and the channel it owns, are closed. The caller's File is opened
    // and closed here, not kept.
    FileInputStream fin = null;
    try {
      fin = new FileInputStream(file);
      return newSignature(fin.getChannel(), file.length());
    } finally {
      if (fin != null) {
        fin.close();
      }
    }
  }
  
  /**
   * Builds a signature for the target content; note that this operation can be
   * lengthy, especially for very long contents.
   * 
   * For more details on how signatures are created, see {@link SignatureBuilder#append(long, byte[], int, int)}.
   * 
   * @param fin  Used to read source data from.
   * @param sizeHint  Expected length of the source data, or -1 if unknown.
   * @return A signature instance.
   * @throws IOException
   * @see SignatureBuilder
   */
  public static Signature newSignature(final ReadableByteChannel fin, long sizeHint) throws IOException {
    // Every overload ends here or at the ByteBuffer variant. Both build a HeapIndexedSignature.
    return new HeapIndexedSignature(fin, sizeHint);
  }
  
  /**
   * Builds a signature for the target content; note that this operation can be
   * lengthy, especially for very long contents.
   * 
   * For more details on how signatures are created, see {@link SignatureBuilder#append(long, byte[], int, int)}.
   * 
   * @param buf  Used to read source data from.
   * @return A signature instance.
   * @throws IOException
   * @see SignatureBuilder
   */
  public static Signature newSignature(ByteBuffer buf) throws IOException {
    return new HeapIndexedSignature(buf);
  }
  
}
