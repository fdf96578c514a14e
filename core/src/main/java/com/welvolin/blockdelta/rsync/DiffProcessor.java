package com.welvolin.blockdelta.rsync;

import com.welvolin.blockdelta.bitmaps.ChangeBitmap;
import com.welvolin.blockdelta.rsync.content.Content;
import com.welvolin.blockdelta.rsync.content.RandomAccessContent;
import com.welvolin.blockdelta.rsync.content.RestrictedContent;
import com.welvolin.blockdelta.rsync.signature.Lazy;
import com.welvolin.blockdelta.rsync.signature.RollSum;
import com.welvolin.blockdelta.rsync.signature.Signature;
import com.welvolin.blockdelta.rsync.signature.StrongSum;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A merged diff processor. This is an internal class that we use as a state machine when generating a delta.
 *
 */
public class DiffProcessor {
  private final DiffProgressListener listener;

  private final Content contents;
  private final Signature signature;
  private final ChangeBitmap bitmap;
  private final DeltaGenerator deltaGenerator;
  private final SignatureGenerator signatureGenerator;
  private final int blockSize;
  private final long totalContentsLength;

  public DiffProcessor(int blockSize, Content contents, Signature signature, ChangeBitmap bitmap, SignatureGenerator signatureGenerator, DeltaGenerator deltaGenerator) {
    this(blockSize, contents, signature, bitmap, signatureGenerator, deltaGenerator, new NopDiffProgressListener());
  }

  public DiffProcessor(int blockSize, Content contents, Signature signature, ChangeBitmap bitmap, SignatureGenerator signatureGenerator, DeltaGenerator deltaGenerator, DiffProgressListener listener) {
    assert blockSize == signature.blocksize();                    // signature and block have the same block size
    assert bitmap == null
        || (bitmap.blocksize() > 0 && bitmap.blocksize() < 0x10000);    // bitmap is null or block size within range.
    this.listener = listener;
    this.blockSize = blockSize;
    this.contents = contents;
    this.signature = signature;
    this.bitmap = bitmap;
    this.signatureGenerator = signatureGenerator;
    this.deltaGenerator = deltaGenerator;
    this.totalContentsLength = contents.length();
  }

  public void run() throws IOException {
    process();
  }

  public void process() throws IOException {
    listener.triggerProgress(0, totalContentsLength);
    if (bitmap != null && contents instanceof RandomAccessContent) {    // we might have a sparse contents
      long baseLength = contents.length();                // notice baseLength can have length that is not a multiple of blockSize

      // Reposition contents to beginning
      RandomAccessContent rac = (RandomAccessContent) contents;
      rac.position(0);
      RestrictedContent rc = new RestrictedContent(rac);  // restricted view over the changed ranges

      long cur = 0;
      long next = 0;
      do {
        next = bitmap.next(cur);
        // Clamped because the bitmap works in whole blocks while the content may end mid-block.
        if (next > baseLength)
          next = baseLength;
        if (bitmap.isChanged(cur)) {
          rc.limit(cur, next - cur);
          process(rc);
        } else {
          long span = next - cur;
          long curb = cur / blockSize;
          long nb = span / blockSize;
          long tailb = span % blockSize;
          boolean hasTail = (tailb != 0);

          assert span >= 0;
          assert curb <= Integer.MAX_VALUE;
          assert nb <= Integer.MAX_VALUE;
          assert !hasTail || tailb <= Integer.MAX_VALUE;

          // An unchanged span is copied from the same offset, so its bytes are never read or
          // matched.
          deltaGenerator.appendMatch(cur, cur, next - cur);
          // Passes the nb full blocks starting at block curb from the existing signature.
          signatureGenerator.append(cur, signature, (int) curb, (int) nb);

          // Drag the tail as well, in case it is the last block of the file
          if (hasTail) {
            byte[] tail = new byte[(int) tailb];
            // For example, blockSize 4096, cur 8192 and next 20000 give nb 2 and a 3616-byte tail,
            // read from 16384.
            long newpos = cur + blockSize * nb;
            if (rac.position(cur + blockSize * nb) < 0) {
              throw new RsyncIOException("Unable to reposition content to: " + newpos);
            }
            // Read this block in
            long tp = rac.get(tail, 0, tail.length);
            assert tp >= 0;
            signatureGenerator.append(cur, tail, 0, tail.length);
          }
        }
        cur = next;
        listener.triggerProgress(next, totalContentsLength);
      } while (next > 0 && cur < baseLength);
    } else {
      process(contents);
    }
    deltaGenerator.flush();
    signatureGenerator.flush();
    listener.triggerProgress(totalContentsLength, totalContentsLength);
  }

  private static class LazyStrongSum implements Lazy<Long> {
    private final StrongSum strongSum = new StrongSum();

    private final DoubleBuffer buf;
    private final RollSum rollsum;
    private final int blockSize;
    private int p;

    public LazyStrongSum(RollSum sum, DoubleBuffer buf, int blockSize) {
      this.rollsum = sum;
      this.buf = buf;
      this.blockSize = blockSize;
      this.p = 0;
    }

    LazyStrongSum position(int p) {
      this.p = p;
      return this;
    }

    @Override
    public Long value() {
      // The strong sum is computed only if the weak digest matches. It covers out[p..] followed by
      // in[..p].
      return strongSum.calcStrong(buf, p, (int) rollsum.count(), blockSize);
    }
  }

  private void process(Content chunk) throws IOException {
    DoubleBuffer buf = new DoubleBuffer(blockSize);

    RollSum rollsum = new RollSum();
    LazyStrongSum strongsum = new LazyStrongSum(rollsum, buf, blockSize);

    int r = 0;        // Data remained at the input buffer
    int p = 0;        // scan here
    int mp = 0;        // but only write out to here for match
    long w = chunk.position(); // start window location
    long s = 0;        // match result

    byte[] out = buf.out;
    throttle();
    // Each fetched block is also handed to signatureGenerator with its position, so the new
    // signature is built in this same pass.
    r = fetchBlock(chunk, out);
    rollsum.update(buf.out, 0, r);
    if (r == blockSize) {            // We have filled up the output buffer, so fill the input buffer
      byte[] in = buf.in;
      throttle();
      r = fetchBlock(chunk, in);
    }

    // The scan loop runs only when a full window exists and more data follows. Otherwise only the
    // final match below is tried.
    if (rollsum.count() >= blockSize && r != 0) {
      while (true) {
        s = signature.match(rollsum.digest(), strongsum.position(p));
        if (s >= 0) {
          // Bytes scanned past before the matched window become a literal first.
          deltaGenerator.appendLiteral(buf.out, mp, p - mp);
          mp = p;                    // leave out of buffer
          deltaGenerator.appendMatch(s, w, rollsum.count());
          w += blockSize;
          rollsum.clear();
          // Restarts the rolling sum over what is left of in[p..r). After the swap, the first
          // min(r, p) bytes of the new in complete the window, which again starts at p.
          rollsum.update(buf.in, p, r - p);

          buf.swap();            // the OB current filled up, put in new block to continue scanning
          byte[] in = buf.in;
          throttle();
          r = fetchBlock(chunk, in);

          rollsum.update(buf.in, 0, r < p ? r : p);

          if (rollsum.count() < blockSize)
            break;
        } else {
          // Here the window lies wholly in the in array, so the out array can be flushed and the
          // buffers swapped.
          if (p >= r) {        // No sufficient bytes for blockSize
            // This block contains:
            // (1) block of blockSize if r == blockSize
            // (2) block of less than blockSize if r < blockSize
            if (r != blockSize) // this is case 2, we have reach the end of chunk, emit literal
              break;
            deltaGenerator.appendLiteral(buf.out, mp, p - mp);
            mp = 0;
            p = 0;
            buf.swap();
            byte[] in = buf.in;
            throttle();
            r = fetchBlock(chunk, in);
            if (r == 0)    // we have no more data left in the input buffer, stop scanning
              break;
          }
          // Slides the window one byte, dropping out[p] and adding in[p].
          rollsum.rotate(buf.out[p], buf.in[p]);
          p += 1;
          w += 1;
        }
      }
    }

    if ((s = signature.match(rollsum.digest(), strongsum.position(p))) >= 0) {
      deltaGenerator.appendMatch(s, w, rollsum.count());
    } else {
      // The unmatched window splits across both arrays. For example, blockSize 4096, p 100 and a
      // full count give 3996 bytes from out and 100 from in. A short final window starting at p 0
      // lies only in out.
      int c = (int) rollsum.count();
      int inr = p + c - blockSize;
      if (inr < 0) inr = 0;
      int outr = c - inr;

      deltaGenerator.appendLiteral(buf.out, mp, p - mp);
      deltaGenerator.appendLiteral(buf.out, p, outr);
      deltaGenerator.appendLiteral(buf.in, 0, inr);
    }
  }

  /**
   * The agent's throttle advice (ThrottleBackupAspect.aspectOf().throttle()), woven in before
   * each block fetch. It is reached by name, so this library also builds and runs without the
   * agent, as in the block delta command line, where no advice applies.
   */
  private static final Method ASPECT_OF;
  private static final Method THROTTLE;
  static {
    Method aspectOf = null;
    Method throttle = null;
    try {
      Class<?> c = Class.forName("com.welvolin.continuity.agent.throttle.ThrottleBackupAspect");
      aspectOf = c.getMethod("aspectOf");
      throttle = c.getMethod("throttle");
    } catch (ClassNotFoundException e) {
      // no agent here, so nothing throttles
    } catch (NoSuchMethodException e) {
      throw new ExceptionInInitializerError(e);
    }
    ASPECT_OF = aspectOf;
    THROTTLE = throttle;
  }

  private static void throttle() {
    if (THROTTLE != null) {
      try {
        THROTTLE.invoke(ASPECT_OF.invoke(null));
      } catch (InvocationTargetException e) {
        if (e.getCause() instanceof RuntimeException) {
          throw (RuntimeException) e.getCause();
        }
        throw new RsyncRuntimeException("Throttling failed", e.getCause());
      } catch (IllegalAccessException e) {
        throw new RsyncRuntimeException("Throttling failed", e);
      }
    }
  }

  private int fetchBlock(Content chunk, byte[] buf) throws IOException {
    long r = chunk.remaining();
    if (r > 0) {
      // Reads at most one block, and returns 0 once the content is exhausted.
      if (r > blockSize)
        r = blockSize;
      long pos = chunk.get(buf, 0, (int) r);
      signatureGenerator.append(pos, buf, 0, (int) r);
      listener.triggerProgress(chunk.position(), totalContentsLength);
    }
    return (int) r;
  }

}
