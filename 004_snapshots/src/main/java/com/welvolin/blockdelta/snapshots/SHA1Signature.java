/*
 * Keeps a per-block SHA-1 signature of a byte stream: data is cut into blockSize (4096-byte)
 * chunks and each chunk's 20-byte digest goes into a list exposed read-only as hashes. The append
 * overloads take arrays, buffers, files or channels; a short last block is kept as tail, and the
 * next append removes its hash and refills it first, so appending in pieces gives the same hashes
 * as appending everything at once. store writes the hashes back-to-back with no header and load
 * reads them 20 bytes at a time. compare turns two signatures into a ChangeBitmap.
 */
package com.welvolin.blockdelta.snapshots;

import com.welvolin.blockdelta.bitmaps.BitmapBuilder;
import com.welvolin.blockdelta.bitmaps.ChangeBitmap;
import com.welvolin.blockdelta.bitmaps.changes.BitmapBuilders;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SHA1Signature {

    /**
     * Digest name passed to MessageDigest.getInstance, also used by SHA1CheckpointSink.
     */
    public static final String SHA1_ALGORITHM = "SHA1";
    public static final int DEFAULT_BLOCK_SIZE = 4096;
    /**
     * Length in bytes of one SHA-1 digest, and so of each stored hash record.
     */
    public static final int SHA1_SIZE = 20;

    private final MessageDigest sha1;
    private final List<byte[]> internalHashes;
    /**
     * Bytes of the last, short block, whose hash is already at the end of internalHashes; null
     * when the last block was full or nothing was appended.
     */
    private byte[] tail;

    public final int blockSize;
    /**
     * Read-only view of internalHashes, so it reflects later appends and loads.
     */
    public final List<byte[]> hashes;

    public SHA1Signature() throws IOException {
        blockSize = DEFAULT_BLOCK_SIZE;
        try {
            sha1 = MessageDigest.getInstance(SHA1_ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            throw new IOException("Unable to acquire digester", e);
        }
        internalHashes = new ArrayList<byte[]>();
        tail = null;
        hashes = Collections.unmodifiableList(internalHashes);
    }

    public SHA1Signature(File in) throws IOException {
        this();
        load(in);
    }

    public SHA1Signature(ReadableByteChannel in) throws IOException {
        this();
        load(in);
    }

    public SHA1Signature(InputStream in) throws IOException {
        this();
        load(Channels.newChannel(in));
    }

    public void store(File out) throws IOException {
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(out);
            WritableByteChannel bin = fout.getChannel();
            store(bin);
        } finally {
            if (fout != null)
                fout.close();
        }
    }

    public void load(File in) throws IOException {
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(in);
            ReadableByteChannel bin = fin.getChannel();
            load(bin);
        } finally {
            if (fin != null)
                fin.close();
        }
    }

    public void append(File in) throws IOException {
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(in);
            ReadableByteChannel bin = fin.getChannel();
            append(bin);
        } finally {
            if (fin != null)
                fin.close();
        }
    }

    /**
     * Writes every hash raw, in block order; the inner loop repeats write until each 20-byte
     * buffer is drained.
     */
    public void store(WritableByteChannel bin) throws IOException {
        for (byte[] h : internalHashes) {
            assert h != null && h.length == SHA1_SIZE;

            ByteBuffer bb = ByteBuffer.wrap(h);
            while (bb.hasRemaining()) {
                bin.write(bb);
            }
        }
    }

    /**
     * Reads 20-byte records until end of stream, adding them after any existing hashes; ending on
     * a record boundary stops the loop, while a partial record, e.g. 7 leftover bytes, throws.
     */
    public void load(ReadableByteChannel bin) throws IOException {
        while (true) {
            byte[] h = new byte[SHA1_SIZE];
            ByteBuffer bb = ByteBuffer.wrap(h);
            while (bb.hasRemaining()) {
                int ret = bin.read(bb);
                if (ret < 0)
                    break;
            }
            // After flip, remaining() is the count of bytes read, so 0 means the stream ended
            // cleanly.
            bb.flip();
            if (bb.remaining() == 0)
                break;
            if (bb.remaining() != h.length)
                throw new IOException("Bad has read, should be " + h.length + " bytes but was: "
                        + bb.remaining());

            internalHashes.add(h);
        }
    }

    /**
     * Fast path: with no pending tail, an exactly block-sized chunk is hashed in place without
     * copying.
     */
    public void append(byte[] block, int offset, int length) {
        if (tail == null && length == blockSize) {
            appendHash(block, offset, blockSize);
        } else {
            append(ByteBuffer.wrap(block, offset, length));
        }
    }

    public void append(ByteBuffer block) {
        byte[] buf = new byte[blockSize];
        ByteBuffer bb = ByteBuffer.wrap(buf);

        // A partial last block is kept as tail; its hash is replaced once more data arrives
        if (tail != null && block.hasRemaining()) {
            // The old tail's hash is removed and its bytes go to the front of the working buffer,
            // e.g. a 1000-byte tail plus 5000 new bytes gives one full 4096-byte block and a new
            // 1904-byte tail.
            dropTail();
            bb.put(tail);
        }

        // The caller's limit is narrowed so no more than the room left in buf is copied, then
        // restored.
        int blockInLimitMark = block.limit();
        while (block.hasRemaining()) {
            int l = Math.min(block.remaining(), bb.remaining());
            block.limit(block.position() + l);
            bb.put(block);
            block.limit(blockInLimitMark);

            bb.flip();
            // Only the final chunk can be short, so only it sets tail, copied because buf is
            // reused; a full block clears tail.
            if (bb.limit() < bb.capacity()) {
                tail = Arrays.copyOfRange(buf, 0, bb.limit());
            } else {
                tail = null;
            }
            appendHash(buf, 0, bb.limit());
            bb.clear();
        }
    }

    /**
     * Refills any pending tail, then reads the channel into whole blocks until end of stream,
     * hashing each full block and the last partial one.
     */
    public void append(ReadableByteChannel rin) throws IOException {
        byte[] buf = new byte[blockSize];
        ByteBuffer bb = ByteBuffer.wrap(buf);

        if (tail != null) {
            dropTail();
            bb.put(tail);
        }

        while (true) {
            int ret = rin.read(bb);
            // Zero or partial reads keep the loop filling the same block until it is full or the
            // channel reports end (-1).
            if (ret >= 0 && bb.hasRemaining())
                continue;
            bb.flip();
            if (bb.limit() > 0) {
                if (bb.limit() < bb.capacity()) {
                    tail = Arrays.copyOfRange(buf, 0, bb.limit());
                } else {
                    tail = null;
                }
                appendHash(buf, 0, bb.limit());
            }
            bb.clear();
            // Only end of stream stops the loop; after a full block is hashed, reading continues
            // into the cleared buffer.
            if (ret < 0)
                break;
        }
    }

    /**
     * Each block is digested on its own; reset clears any leftover state before the update.
     */
    private void appendHash(byte[] data, int offset, int length) {
        sha1.reset();
        sha1.update(data, offset, length);
        byte[] hash = sha1.digest();

        internalHashes.add(hash);
    }

    private void dropTail() {
        internalHashes.remove(internalHashes.size() - 1);
    }

    /**
     * One bit per block of this signature: set when other lacks that index or its hash differs,
     * e.g. 3 hashes here against 2 matching ones there sets only bit 2; extra blocks in other are
     * ignored.
     */
    public ChangeBitmap compare(SHA1Signature other) {
        BitmapBuilder b = BitmapBuilders.newInstance(DEFAULT_BLOCK_SIZE);
        for (int i = 0; i < hashes.size(); i++) {
            byte[] th = hashes.get(i);
            if (i >= other.hashes.size()) {
                b.set(i, true);
            } else {
                byte[] bh = other.hashes.get(i);
                boolean same = Arrays.equals(th, bh);
                b.set(i, !same);
            }
        }

        return b.toBitmap();
    }

}
