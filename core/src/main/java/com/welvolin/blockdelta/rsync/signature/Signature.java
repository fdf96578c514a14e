package com.welvolin.blockdelta.rsync.signature;

/**
 * Base interface for any rsync signature implementation. The file must either be looked up as an
 * array of bytes or otherwise presorted for "rolling matches".
 * 
 * For each block we then have:
 * 
 * 32 bit weak checksum 64 bit strong check sum 64 bit offset to the start of the block
 * 
 * To look up a block you provide the 32bit weak signature first. If there are no matches the
 * operation returns immediately. If one or more blocks match the weak signature they are compared
 * to the stronger signature. If the stronger signature matches the offset is returned, or if
 * no blocks match the operation returns immediately.
 * 
 */
public interface Signature {

    /* rsync format constants */
    public static final int RSYNC_SIGNATURE_HEADER_SIZE = 12;
    /**
     * The first four bytes of a signature stream must equal these exactly, or loading fails.
     */
    public static final byte RSYNC_SIGNATURE_MAGIC[] = { (byte) 'r', (byte) 's', (byte) 0x01, (byte) 0x36 };
    /**
     * One block record is a 4-byte weak sum followed by an 8-byte strong sum.
     */
    public static final int DEFAULT_CHECKSUM_SIZE = 12;
    public static final int MAX_SIGNATURE_SIZE = DEFAULT_CHECKSUM_SIZE + 8;
    public static final int MIN_SIGNATURE_SIZE = 4;
    /**
     * match returns this on a miss in either the weak or the strong lookup.
     */
    public static final long INVALID_OFFSET = -1; // signals that a match couldn't be made

    /**
     * The only record size the loaders accept; any other header value raises an IOException.
     */
    public static final int RSYNC_DIGEST_SIZE = DEFAULT_CHECKSUM_SIZE;
    /**
     * Default block size is 2^12
     */
    public final static int DEFAULT_BLOCK_SIZE = 0x1000;

    /**
     * @return The number of blocks in the signature
     */
    public int size();

    /**
     * Returns a weak hash value for a block represented by the provided {@code unsortedIndex}.
     * 
     * @param unsortedIndex
     *            The index of the block in the original (unsorted) list
     * @return The weak hash value for the blocks
     */
    public int weak(int unsortedIndex);

    /**
     * Strong hash value for the block represented by the provided {@code unsortedIndex}.
     * 
     * @param unsortedIndex
     *            The index of the block in the original (unsorted) list
     * @return The strong hash for the block
     */
    public long strong(int unsortedIndex);
    
    /**
     * @return The block size used to generate the file signature.
     */
    public int blocksize();
    
    /**
     * Checks the block and returns the offset
     * 
     * @param weakDigest
     * @param strongDigest
     * @return byte offset of the matching block, or -1
     */
    public long match(int weakDigest, long strongDigest);
    
    /**
     * Checks a block, given a lazily evaluated strong hash, and returns the offset
     * 
     * @param weakDigest
     * @param strongDigest
     * @return byte offset of the matching block, or -1
     */
    public long match(int weakDigest, Lazy<Long> strongDigest);
}
