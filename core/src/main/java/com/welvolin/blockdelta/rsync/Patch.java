package com.welvolin.blockdelta.rsync;

import com.welvolin.blockdelta.rsync.content.Content;
import com.welvolin.blockdelta.rsync.content.RandomAccessContent;
import com.welvolin.blockdelta.rsync.sink.Sink;

import java.io.IOException;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Apply a 'delta' to the specified 'base'.
 * <pre>
 *  Patch patch = new Patch();
 *  patch.patch(delta, base, result);
 * </pre>
 * <p>
 * Can be re-used any number of times but is <b>not</b> thread safe.
 * <p>
 * Internal buffers are allocated once and reused.
 * 
 */
public class Patch {

   /**
    * Must stay at least 16 bytes, the longest operand run (RS_OP_COPY_N8_N8), or minFill can never
    * satisfy a command.
    */
   private static int BUFFER_SIZE=32*1024; // internal buffer size
   
   // internal buffers to reduce allocations 
   private final byte[] baseData;
   private final ByteBuffer baseBuffer;
   private final byte[] deltaData;
   private final ByteBuffer deltaBuffer;
   
   // optional debug.
   private final PrintStream dump;
   
   /**
    * Creates instance to apply a patch.
    * 
    * @param dump optional debug stream
    */
   public Patch(PrintStream dump){
      // Null disables all trace output.
      this.dump=dump;
      baseData = new byte[BUFFER_SIZE];
      baseBuffer = ByteBuffer.wrap(baseData);
      // Multi-byte offsets and lengths in the delta are read most significant byte first. This is
      // the wrap default, set explicitly.
      baseBuffer.order(ByteOrder.BIG_ENDIAN);
      
      deltaData = new byte[BUFFER_SIZE];
      deltaBuffer = ByteBuffer.wrap(deltaData);
      deltaBuffer.order(ByteOrder.BIG_ENDIAN);
  }

  /**
   * Creates instance to apply a patch.
   */
  public Patch(){
     this(null);
  }

  /**
   * A LITERAL takes its bytes from the delta stream; a COPY takes them from base at an offset.
   */
  private enum Op {LITERAL, COPY};
  
	/**
	 * Apply the delta to the base producing the result sink.
	 * 
	 * @param delta Patch instructions
	 * @param base random access channel that base data can be read from.
	 * @param result sink where result data is appended to.
	 * @throws IOException
	 */
  public void patch(Content delta, RandomAccessContent base, Sink result) throws IOException {
    try {
       // Each call gets its own callback, but both share this instance's buffers, hence not thread
       // safe.
       PatchCallback patchcalls = new PatchWetRun();
       internalPatch(delta, base, result, patchcalls);
    } finally {
        // flush whatever was written, even on failure
        result.flush();
    }
  }
  
  
  /**
   * Perform a dryrun of applying the delta. No base or output is required.
   * 
   * @param delta Patch instructions
   * @throws IOException
   */
  public void dryrun(Content delta) throws IOException {
     PatchCallback patchcalls = new PatchDryRun();  
     internalPatch(delta, null, null, patchcalls);
  }
  
  /**
    * Apply the delta to the base producing the result sink.
    * 
    * @param delta Patch instructions
      * @param base random access channel that base data can be read from.
    * @param result sink where result data is appended to.
    * @throws IOException
    */
   private void internalPatch(Content delta, RandomAccessContent base, Sink result, PatchCallback patchcalls) throws IOException {
      // Discards unread bytes left by an earlier call, for example after a 0 command, so refill()
      // compacts nothing stale.
      deltaBuffer.position(deltaBuffer.limit()); // reinit delta buffer to empty
      
      // The loop ends when delta is exhausted. A delta that runs out without a 0 command is
      // accepted silently, and an empty delta writes nothing.
      while(refill(delta)>0){ // implicity forces minimum of 1 byte in buffer (ie force a flip()) 
          // process any sequential command in buffer.
         Op op=null;
         // -1 marks "not set". A literal leaves offset at -1, and that shows in the failure
         // message.
         long offset=-1;
         long length=-1;
         while(deltaBuffer.hasRemaining()){
            byte cmd = deltaBuffer.get();
            if (dump!=null) dump.print("{"+Integer.toHexString(cmd)+"} ");
            switch(cmd){
            case DeltaConstants.RS_OP_LITERAL_N1: // literal, 1 byte length
                op=Op.LITERAL;
                minFill(1, delta);
                length = deltaBuffer.get();
                length = fixByteSign(length);
              break ;
            case DeltaConstants.RS_OP_LITERAL_N2: // literal, 2 byte length
               op=Op.LITERAL;
               minFill(2, delta);
               length = deltaBuffer.getShort();
               length = fixShortSign(length);
                break ;
            case DeltaConstants.RS_OP_LITERAL_N4: // literal, 4 byte length
               op=Op.LITERAL;
               minFill(4, delta);
               length = deltaBuffer.getInt();
               length = fixIntSign(length);
                break ;
            case DeltaConstants.RS_OP_LITERAL_N8: // literal, 8 byte length
               op=Op.LITERAL;
               minFill(8, delta);
               length = deltaBuffer.getLong();
               length = fixLongSign(length);
                break ;
            case DeltaConstants.RS_OP_COPY_N1_N1: // copy, 1 byte offset, 1 byte length
               op=Op.COPY;
               minFill(2, delta);
                offset = deltaBuffer.get();
                offset = fixByteSign(offset);
                length = deltaBuffer.get();
                length = fixByteSign(length);
                break ;
            case DeltaConstants.RS_OP_COPY_N1_N2: // copy, 1 byte offset, 2 byte length
               op=Op.COPY;
               minFill(3, delta);
               offset = deltaBuffer.get();
                offset = fixByteSign(offset);
                length = deltaBuffer.getShort();
                length = fixShortSign(length);
                break ;
            case DeltaConstants.RS_OP_COPY_N1_N4: // copy, 1 byte offset, 4 byte length
                op=Op.COPY;
                minFill(5, delta);
               offset = deltaBuffer.get();
                offset = fixByteSign(offset);
                length = deltaBuffer.getInt();
                length = fixIntSign(length);
                break ;
            case DeltaConstants.RS_OP_COPY_N1_N8: // copy, 1 byte offset, 8 byte length
                op=Op.COPY;
                minFill(9, delta);
               offset = deltaBuffer.get();
                offset = fixByteSign(offset);
                length = deltaBuffer.getLong();
                length = fixLongSign(length);
                break ;
            case DeltaConstants.RS_OP_COPY_N2_N1: // copy, 2 byte offset, 1 byte length
               op=Op.COPY;
               minFill(3, delta);
                offset = deltaBuffer.getShort();
                offset = fixShortSign(offset);
                length = deltaBuffer.get();
                length = fixByteSign(length);
                break ;
            case DeltaConstants.RS_OP_COPY_N2_N2: // copy, 2 byte offset, 2 byte length
               op=Op.COPY;
               minFill(4, delta);
               offset = deltaBuffer.getShort();
                offset = fixShortSign(offset);
                length = deltaBuffer.getShort();
                length = fixShortSign(length);
                break ;
            case DeltaConstants.RS_OP_COPY_N2_N4: // copy, 2 byte offset, 4 byte length
               op=Op.COPY;
               minFill(6, delta);
               offset = deltaBuffer.getShort();
                offset = fixShortSign(offset);
                length = deltaBuffer.getInt();
                length = fixIntSign(length);
             break ;
            case DeltaConstants.RS_OP_COPY_N2_N8: // copy, 2 byte offset, 8 byte length
               op=Op.COPY;
               minFill(10, delta);
               offset = deltaBuffer.getShort();
                offset = fixShortSign(offset);
                length = deltaBuffer.getLong();
                length = fixLongSign(length);
                break ;
            case DeltaConstants.RS_OP_COPY_N4_N1: // copy, 4 byte offset, 1 byte length
               op=Op.COPY;
               minFill(5, delta);
               offset = deltaBuffer.getInt();
                offset = fixIntSign(offset);
                length = deltaBuffer.get();
                length = fixByteSign(length);
                break ;
            case DeltaConstants.RS_OP_COPY_N4_N2: // copy, 4 byte offset, 2 byte length
               op=Op.COPY;
               minFill(6, delta);
               offset = deltaBuffer.getInt();
                offset = fixIntSign(offset);
                length = deltaBuffer.getShort();
                length = fixShortSign(length);
                break ;
            case DeltaConstants.RS_OP_COPY_N4_N4: // copy, 4 byte offset, 4 byte length
               op=Op.COPY;
               minFill(8, delta);
               offset = deltaBuffer.getInt();
               offset = fixIntSign(offset);
               length = deltaBuffer.getInt();
               length = fixIntSign(length);
                break ;
            case DeltaConstants.RS_OP_COPY_N4_N8: // copy, 4 byte offset, 8 byte length
               op=Op.COPY;
               minFill(12, delta);
               offset = deltaBuffer.getInt();
                offset = fixIntSign(offset);
                length = deltaBuffer.getLong();
                length = fixLongSign(length);
               break ;
            case DeltaConstants.RS_OP_COPY_N8_N1: // copy, 8 byte offset, 1 byte length
               op=Op.COPY;
               minFill(9, delta);
               offset = deltaBuffer.getLong();
              offset = fixLongSign(offset);
               length = deltaBuffer.get();
               length = fixByteSign(length);
               break ;
            case DeltaConstants.RS_OP_COPY_N8_N2: // copy, 8 byte offset, 2 byte length
               op=Op.COPY;
               minFill(10, delta);
               offset = deltaBuffer.getLong();
              offset = fixLongSign(offset);
               length = deltaBuffer.getShort();
               length = fixShortSign(length);
              break ;
            case DeltaConstants.RS_OP_COPY_N8_N4: // copy, 8 byte offset, 4 byte length
               op=Op.COPY;
               minFill(12, delta);
               offset = deltaBuffer.getLong();
               offset = fixLongSign(offset);
               length = deltaBuffer.getInt();
               length = fixIntSign(length);
              break ;
            case DeltaConstants.RS_OP_COPY_N8_N8: // copy, 8 byte offset, 8 byte length
               op=Op.COPY;
               minFill(16, delta);
               offset = deltaBuffer.getLong();
               offset = fixLongSign(offset);
               length = deltaBuffer.getLong();
               length = fixLongSign(length);
              break ;
                
            // Three bytes are read and dropped. The continue skips the dispatch below, so no op
            // runs for this command.
            case DeltaConstants.RSYNC_OP_MAGIC: // skip new checksum
                    minFill(3, delta);
                    deltaBuffer.get();
                    deltaBuffer.get();
                    deltaBuffer.get();
                    continue;
            // Stops at once. Any delta bytes after this command stay unread.
            case DeltaConstants.RS_OP_END: // end of delta
               return;
            default: throw new RsyncIllegalArgumentException("Bad delta command: "+cmd);
            }
            
            boolean ret=false;
            // This is delta's read position, which runs ahead of the command being parsed by
            // however many bytes are still buffered.
            long pos = delta.position();
            if (op == Op.LITERAL) ret=patchcalls.doLiteral(delta, result, length);      // if length is invalid that's on the sender
            else                  ret=patchcalls.doCopy(base, result, offset, length);  // if offset,length is invalid that's on the sender.
            // Callbacks report a short delta, a failed seek or a short base as false rather than
            // throwing.
            if (ret==false) throw new RsyncIOException("Failed to process op: "+op+" position="+pos+" offset="+offset+" length="+length);  
         }
      }
   }


	/**
	 * Ensure that 'required' amount of data is avaialble in the deltaBuffer or
	 * fail. ie command was truncated or malformed.
	 * @param required
	 * @throws IOException
	 */
  private void minFill(int required, Content delta) throws IOException {
	  // One refill is enough: it compacts and then fills up to 32K. Only an exhausted delta can
	  // leave fewer than the 16 bytes needed at most.
	  if (deltaBuffer.remaining() < required)
		  refill(delta);
	  if (deltaBuffer.remaining() < required)
		  throw new RsyncIOException("Insufficient delta data. Requried: "+required + " available: "+deltaBuffer.remaining()); 		  
  }


  /**
   * get() sign-extends. A stored 0xFF reads as -1, and -1 + 0x100 = 255.
   */
  protected static long fixByteSign(long v) {
     if (v>=0) return (v);
     else      return (v+0x100);
  }

  /**
   * A stored 0xFFFF reads as -1, and -1 + 0x10000 = 65535.
   */
  protected static long fixShortSign(long v) {
     if (v>=0) return (v);
     else      return (v+0x10000);
  }

  /**
   * A stored 0xFFFFFFFF reads as -1, and -1 + 0x100000000 = 4294967295.
   */
  protected static long fixIntSign(long v) {
     if (v>=0) return (v);
     else      return (v+0x100000000l);
  }

  /**
   * Values of 2^63 and above have no non-negative long form. The assert checks this only when
   * assertions are enabled, otherwise the negative value is returned.
   */
  private long fixLongSign(long v) {
    // sadly negative values can not be fixed up.
     assert(v>=0);
     return v;
  }


  /**
   * Compacts deltaBuffer and reads as much delta data as fits behind the
   * unread bytes, leaving the buffer in read mode.
    * 
    * @param delta
    * @return number of bytes read, 0 when delta is exhausted.
    * @throws IOException
    */
  private long refill(Content delta) throws IOException {
    // Returns before compact(), so an exhausted delta leaves the buffer and its unread bytes
    // untouched.
    long dr = delta.remaining();
    if (dr <= 0)
      return 0;
  
    // Moves unread bytes to the front. Position then sits just after them and remaining() is the
    // free space. Example: 10 unread bytes leave position 10 and 32758 free.
    deltaBuffer.compact();
    if (dr > deltaBuffer.remaining())
      dr = deltaBuffer.remaining();
  
    // The int casts are exact because dr is capped at the free space, at most 32768.
    delta.get(deltaData, deltaBuffer.position(), (int) dr);
    deltaBuffer.limit(deltaBuffer.position() + (int) dr);
    // Position goes back to 0, so the carried-over bytes are read before the new ones.
    deltaBuffer.rewind(); // switch to read mode.
    return dr;
  }

  /**
   * false means the op could not be completed. The caller turns that into RsyncIOException.
   */
  private interface PatchCallback {
     boolean doCopy(RandomAccessContent base, Sink result, long offset, long length) throws IOException ;
     boolean doLiteral(Content delta, Sink result, long length) throws IOException ;
  }

  
  /**
   * Inner class, since literals are consumed from the enclosing deltaBuffer and traced to dump.
   */
  private abstract class PatchBaseRun implements PatchCallback {
     public abstract void appendLiteralToResult(Sink result, int position, int length) throws IOException;
     public abstract boolean appendCopyToResult(RandomAccessContent base, Sink result, long offset, long length) throws IOException;
     
     public boolean doLiteral(Content delta, Sink result, long length) throws IOException {
        if (dump != null) dump.println("L[" + length + "]");
         // Literal bytes follow their command in the same buffer. They are consumed chunk by
         // chunk, and the position is advanced only after each chunk is appended.
         while (length > 0) {
           if (!deltaBuffer.hasRemaining()) {
             long r=refill(delta);
             // The delta ended before the literal's length was satisfied.
             if (r <= 0)
                return false;
           }
           long dr = deltaBuffer.remaining();
           if (dr > length)
              dr = length;
     
           int pos = deltaBuffer.position();    
           appendLiteralToResult(result, pos, (int) dr);
           // The dry run advances too, so the next command byte is still parsed at the right
           // place.
           deltaBuffer.position(pos + (int) dr);

           length -= dr;
         }     
        return true;
     }
     public boolean doCopy(RandomAccessContent base, Sink result, long offset, long length) throws IOException {
        if (dump!=null) dump.println("C["+offset+","+length+"]");
       return appendCopyToResult(base, result, offset, length);
     }

  }

  /**
   * Never touches base or result, so dryrun() can pass null for both. Delta is still fully parsed
   * and length-checked.
   */
  private class PatchDryRun extends PatchBaseRun implements PatchCallback {
     public void appendLiteralToResult(Sink result, int position, int length) {
        // NOOP
     }
     public boolean appendCopyToResult(RandomAccessContent base, Sink result, long offset, long length) {
        // always succeeds so long as arguments are valid...
        return true;
     }
  }
  private class PatchWetRun extends PatchBaseRun implements PatchCallback {
     public void appendLiteralToResult(Sink result, int position, int length) throws IOException {
        result.append(deltaData, position, length);
     }
     
     public boolean appendCopyToResult(RandomAccessContent base, Sink result, long offset, long length) throws IOException {
        // start with a seek
        long position = base.position(offset);
        if (position < 0)
          return false;
    
        // baseBuffer is never advanced, so its remaining() stays at 32K and serves only as a chunk
        // size cap. Every chunk is read into baseData from index 0.
        baseBuffer.clear();
    
        while (length > 0) {
          long br = base.remaining();
          // Base ended before length bytes were copied.
          if (br <= 0)
            return false;
    
          if (br > length)
            br = length;
          if (br > baseBuffer.remaining())
            br = baseBuffer.remaining();
    
          base.get(baseData, 0, (int) br);
          result.append(baseData, 0, (int) br);
    
          length -= br;
        }    
        return true;
     }
  }

  
}
