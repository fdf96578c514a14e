/*
 * Holds one rsync signature as parallel weak and strong sum arrays plus block size and per-block
 * checksum size, filled from caller arrays, a ByteBuffer or a channel. The two stream loaders
 * parse the 12-byte header first, size the arrays from the remaining length or a hint, append
 * 12-byte records through drainRsyncSignature, which grows the arrays as needed, and then reject
 * leftover bytes. The arrays may be longer than count; only the first count entries hold sums.
 */
package com.welvolin.blockdelta.rsync.signature;

import com.welvolin.blockdelta.bitmaps.BufferUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.ReadableByteChannel;
import java.util.Arrays;

/**
 * Represents a raw signature as a simple array of indexed weak and strong 32/64 digests. Also holds
 * metadata details such as the block count, checksum size, block size.
 * 
 *
 */
class RawSig {

    /**
     * Number of filled entries; drainRsyncSignature appends from here, so it must be 0 before the
     * first drain.
     */
    int count;
    int checksumSize;
    /**
     * checksumSize counts the 4-byte weak sum plus the strong sum, so a supported signature has 12
     * bytes per block.
     */
    int blockSize;

    public int[] weakSums;
    public long[] strongSums;
    
    private static final int BLOCKS_GUESS = 2048;
    /**
     * Not a multiple of 12: a full chunk holds 341 records (4092 bytes), and the other 4 bytes are
     * carried to the next read by compact.
     */
    private static final int CHUNK_SIZE = 4096;

    public RawSig() {
        this.count = 0;
        this.checksumSize = 0;
        this.blockSize = 0;
        this.weakSums = null;
        this.strongSums = null;
    }

    public RawSig(int checksumSize, int blockSize, int[] weakSums, long[] strongSums) {
        this.count = weakSums.length;
        this.checksumSize = checksumSize;
        this.blockSize = blockSize;
        this.weakSums = weakSums.clone();
        this.strongSums = strongSums.clone();
    }

    static RawSig loadFromArrays(int blocksize, int checksumSize, int[] weak, long[] strong) {
        RawSig raw = new RawSig();
        assert(weak.length == strong.length);
        raw.count = weak.length;
        raw.blockSize = blocksize;
        raw.checksumSize = checksumSize;
        raw.weakSums = Arrays.copyOf(weak, weak.length);
        raw.strongSums = Arrays.copyOf(strong, strong.length);
        return raw;
    }

    static RawSig loadFromByteBuffer(ByteBuffer buf) throws IOException {
        RawSig raw = new RawSig();
        readRsyncSignatureHeader(raw, buf);
        // Exact sizing from the bytes after the header divided by 12; any remainder is left for
        // checkTrailing to reject.
        int numBlocks = buf.remaining() / raw.checksumSize;
        raw.weakSums = new int[numBlocks];
        raw.strongSums = new long[numBlocks];
        drainRsyncSignature(raw, buf);
        checkTrailing(buf);
        return raw;
    }

    static RawSig loadFromChannel(ReadableByteChannel fin, long sizeHint) throws IOException {
        RawSig raw = new RawSig();
        ByteBuffer buf = ByteBuffer.allocate(CHUNK_SIZE);
        buf.order(ByteOrder.BIG_ENDIAN);
        int l = 0;
        
        // Limits the first reads to the 12 header bytes so no record bytes are consumed before the
        // header is parsed.
        buf.limit(Signature.RSYNC_SIGNATURE_HEADER_SIZE);
        while (buf.remaining() > 0) {
            l = fin.read(buf);
            if (l < 0) {
                throw new IOException("End of file reached while trying to read Rsync sigature header.");
            }
        }
        buf.flip();
        
        readRsyncSignatureHeader(raw, buf);            // parse the header
        
        // A sizeHint of 1212 gives (1212 - 12) / 12 = 100 slots; a hint below the header size
        // falls back to BLOCKS_GUESS, and a hint that is too low only costs array growth.
        int numBlocks = sizeHint < Signature.RSYNC_SIGNATURE_HEADER_SIZE ? BLOCKS_GUESS : (int)((sizeHint - Signature.RSYNC_SIGNATURE_HEADER_SIZE) / raw.checksumSize);
        raw.weakSums = new int[numBlocks];
        raw.strongSums = new long[numBlocks];
        
        // start reading chunks
        buf.clear();
        while (true) {
            // Keeps reading until the buffer is full or the channel ends; a read of 0 bytes just
            // loops.
            if (buf.hasRemaining()) {
                l = fin.read(buf);
                if (l >= 0) {
                    continue;
                }
            }
            buf.flip();
            drainRsyncSignature(raw, buf);
            // Moves any partial record to the start of the buffer so the next read completes it.
            buf.compact();
            if (l == -1) {
                // any bytes left after draining do not form a complete block signature
                buf.flip();
                checkTrailing(buf);
                return raw;
            }
        }
    }

    private static void readRsyncSignatureHeader(RawSig raw, ByteBuffer buf) throws IOException {
        if (buf.remaining() < Signature.RSYNC_SIGNATURE_HEADER_SIZE) {
            throw new IOException("Insufficient data while loading rsync signature header. Only have: " + buf.remaining()
                    + " bytes. Need at least: " + Signature.RSYNC_SIGNATURE_HEADER_SIZE);
        }
        byte[] magic = new byte[Signature.RSYNC_SIGNATURE_MAGIC.length];
        buf.get(magic);
        if (!Arrays.equals(Signature.RSYNC_SIGNATURE_MAGIC, magic)) {
            throw new IOException("Bad rsync signature header. Expected: " + BufferUtils.toHexString(Signature.RSYNC_SIGNATURE_MAGIC)
                    + " but was: " + BufferUtils.toHexString(magic));
        }
        raw.blockSize = buf.getInt();
        // The header's second int is the strong sum length; adding the 4-byte weak sum gives the
        // record size, which must be 12 (an 8-byte strong sum) to match the getInt and getLong in
        // drainRsyncSignature.
        raw.checksumSize = RollSum.ROLLSUM_SIZE + buf.getInt();
        
        if (raw.checksumSize != Signature.RSYNC_DIGEST_SIZE) {
            throw new IOException("Unsupported rsync signature size: " + raw.checksumSize
                    + ". Only the default signature size: " + Signature.DEFAULT_CHECKSUM_SIZE + " is supported.");
        }
    }

    private static void checkTrailing(ByteBuffer buf) throws IOException {
        if (buf.hasRemaining()) {
            throw new IOException("Trailing data in signature file. There are: " + buf.remaining()
                    + " bytes that do not form a full signature.");
        }
    }
    
    private static void drainRsyncSignature(RawSig raw, ByteBuffer buf) {
        int pos = raw.count;
        while (buf.remaining() >= raw.checksumSize) {
            if (raw.weakSums.length <= pos) {
                // Doubles capacity; the max with 1 covers arrays of length 0, as when the size
                // hint equals the header size.
                int nl = Math.max(raw.weakSums.length * 2, 1);
                raw.weakSums = Arrays.copyOf(raw.weakSums, nl);
                raw.strongSums = Arrays.copyOf(raw.strongSums, nl);
            }

            raw.weakSums[pos] = buf.getInt();
            raw.strongSums[pos] = buf.getLong();
            pos++;
        }
        raw.count = pos;
    }
}
