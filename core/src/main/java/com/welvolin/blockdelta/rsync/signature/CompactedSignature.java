package com.welvolin.blockdelta.rsync.signature;

import com.welvolin.blockdelta.bitmaps.BufferUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ReadableByteChannel;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * A space efficient signature that can be used by blockstreams to find matching blocks quickly.
 * 
 * To look up a block you provide the 32bit weak signature first. If there are no matches the
 * operation returns immediately. If one or more blocks match the weak signature they are compared
 * to the stronger signature. If the stronger signature matches the byte offset is returned, or if
 * no blocks match the operation returns immediately.
 */
public class CompactedSignature implements Signature {

    /**
     * Sorted by ascending weak value, one entry per distinct weak value; blocks sharing a weak
     * value are merged into one entry.
     */
    final Sig sigs[];
    /**
     * Holds the weak value of the entry in sigs at the same position, as a plain sorted int array
     * so Arrays.binarySearch can be used.
     */
    final int[] lookup;
    /**
     * Kept in file order for weak() and strong(); its arrays may be longer than count.
     */
    final RawSig raw;
    private final int checksumSize;
    private final int blockSize;

    /**
     * Reads a complete signature stream from the channel. The channel must be prealigned with the
     * signature stream.
     * 
     * @param fin
     * @throws IOException
     */
    CompactedSignature(ReadableByteChannel fin, long sizeHint) throws IOException {
        this(RawSig.loadFromChannel(fin, sizeHint));
    }

    /**
     * Reads a signature from the byte buffer.
     * 
     * The provided buffer must be prealigned with the start of the signature and must contain only
     * the rsync signature. The buffer is fully consumed.
     * 
     * @param buf
     * @throws IOException
     */
    CompactedSignature(ByteBuffer buf) throws IOException {
        this(RawSig.loadFromByteBuffer(buf));
    }

    CompactedSignature(int blockSize, int[] weakSums, long[] strongSums) {
        this(RawSig.loadFromArrays(blockSize, DEFAULT_CHECKSUM_SIZE, weakSums, strongSums));
    }

    private CompactedSignature(RawSig raw) {
        this.raw = raw;
        this.checksumSize = raw.checksumSize;
        assert (checksumSize != 0);
        this.blockSize = raw.blockSize;
        // Each long holds the weak value in the high 32 bits and the block index in the low 32,
        // e.g. weak 5 with index 3 gives 0x0000000500000003.
        long weakSumsWithIndex[] = sortWeakWithIndex(raw.weakSums, raw.count);
        sigs = compact(weakSumsWithIndex, raw.strongSums, blockSize);
        // Strictly ascending with no duplicates, because compact merges equal weak values.
        this.lookup = new int[sigs.length];
        for (int i = 0; i < sigs.length; i++) {
            lookup[i] = sigs[i].weak;
        }
    }

    @Override
    public int size() {
        assert (raw.weakSums.length == raw.strongSums.length);
        return raw.count;
    }

    @Override
    public int weak(int unsortedIndex) {
        return raw.weakSums[unsortedIndex];
    }

    @Override
    public long strong(int unsortedIndex) {
        return raw.strongSums[unsortedIndex];
    }

    @Override
    public int blocksize() {
        return blockSize;
    }

    /**
     * @param weak
     * @param strong
     * @return byte offset of the matching block, or -1
     */
    @Override
    public long match(int weak, long strong) {
        Sig w = findWeakMatch(weak);
        if (w == null) {
            return INVALID_OFFSET;
        }
        return w.checkStrongMatch(strong);
    }
    
    /**
     * @param weakDigest
     * @param strongDigest
     * @return byte offset of the matching block, or -1
     */
    @Override
    public long match(int weakDigest, final Lazy<Long> strongDigest) {
        // The strong digest is computed only when the weak value finds an entry.
        Sig w = findWeakMatch(weakDigest);
        if (w == null) {
            return INVALID_OFFSET;
        }
        long offset = w.checkStrongMatch(strongDigest.value());
        return offset;
    }

    /**
     * Only the first count entries are used. Sorting the packed longs orders by signed weak value,
     * then by block index, which matches the int order that binarySearch on lookup expects.
     */
    private long[] sortWeakWithIndex(int[] weakSums, int count) {
        long[] weakSumsWithIndex = new long[count];
        for (int i = 0; i < weakSumsWithIndex.length; i++) {
            weakSumsWithIndex[i] = ((long) weakSums[i] << 32) | i;
        }
        Arrays.sort(weakSumsWithIndex);
        return weakSumsWithIndex;
    }

    /**
     * Walks the sorted entries and starts a new Sig whenever the weak value changes. The byte
     * offset is index times block size, e.g. index 3 with block size 4096 gives 12288. Empty input
     * gives an empty array.
     */
    private static Sig[] compact(long[] full, long[] strongSums, int blockSize) {
        if (full == null || full.length == 0) {
            return new Sig[] {};
        }
        final Sig[] compact = new Sig[full.length];

        int cpos = 0;
        int zweak = (int) (full[0] >> 32);
        long zoffset = full[0] & 0xFFFFFFFFL;
        int zindex = (int) zoffset;
        zoffset *= blockSize;
        compact[cpos] = new SingleSig(zoffset, zweak, strongSums[zindex]);
        int run = 0;
        int rweak = (int) (full[run] >> 32);

        for (int i = 1; i < full.length; i++) {
            final int iweak = (int) (full[i] >> 32);
            final long offset = full[i] & 0xFFFFFFFFL;
            final int index = (int) offset;
            final long byteOffset = offset * blockSize;
            assert (index >= 0);
            if (byteOffset < 0) {
                System.out.println("index=" + index + " blocksize=" + blockSize + " offset=" + byteOffset);
            }
            assert (byteOffset >= 0);

            if (rweak == iweak) {
                // append may return a different object, so the stored reference must be replaced.
                compact[cpos] = compact[cpos].append(strongSums[index], byteOffset);
            } else {
                cpos++;
                compact[cpos] = new SingleSig(byteOffset, iweak, strongSums[index]);
                run = i;
                rweak = (int) (full[run] >> 32);
            }
        }

        // Returns the array as is when no two blocks shared a weak value; otherwise trims it to
        // the entries used.
        if (compact.length == cpos + 1) {
            return compact;
        }

        return Arrays.copyOf(compact, cpos + 1);
    }

    private Sig findWeakMatch(int sumDigest) {
        // A negative result means no block has this weak value.
        int index = Arrays.binarySearch(lookup, sumDigest);
        if (index >= 0) {
            return sigs[index];
        }
        return null;
    }

    abstract static class Sig {
        public final int weak;

        public Sig(int weak) {
            this.weak = weak;
        }

        public abstract Sig append(long strong, long offset);

        /**
         * Checks the strong signature, and returns the offset of the matching block.
         * 
         * @param strongDigest
         * @return the offset byte or -1 if no match
         */
        public abstract long checkStrongMatch(long strongDigest);
    }

    private static class SingleSig extends Sig {

        public final long offset;
        public final long strong;

        public SingleSig(long offset, int weak, long md4) {
            super(weak);
            assert (offset >= 0);
            this.offset = offset;
            this.strong = md4;
        }

        @Override
        public long checkStrongMatch(long strongDigest) {
            if (strong == strongDigest) {
                return offset;
            }
            return INVALID_OFFSET;
        }

        @Override
        public Sig append(long strong, long offset) {
            // A second block with the same weak value promotes this entry to a MultiSig, which the
            // caller must store in its place.
            Sig s = new MultiSig(weak);
            s.append(this.strong, this.offset);
            s.append(strong, offset);
            return s;
        }

        @Override
        public String toString() {
            return BufferUtils.zeropad(Integer.toHexString(weak), 8) + ":"
                    + BufferUtils.zeropad(Long.toHexString(strong), 16) + ":" + offset;
        }
    }

    private static class MultiSig extends Sig {

        /**
         * Keyed by strong digest. Blocks with equal weak and strong digests overwrite each other,
         * so the last one appended, which has the highest offset, is returned.
         */
        public final Map<Long, Long> strongSums = new HashMap<Long, Long>();

        public MultiSig(int digest) {
            super(digest);
        }

        @Override
        public Sig append(long strong, long offset) {
            assert (strong >= 0);
            strongSums.put(strong, offset);
            return this;
        }

        @Override
        public long checkStrongMatch(long strongDigest) {
            Long offset = strongSums.get(strongDigest);
            if (offset == null) {
                return INVALID_OFFSET;
            }
            return offset;
        }

    }
}
