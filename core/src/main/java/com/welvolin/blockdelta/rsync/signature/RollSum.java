/*
 * Keeps the rsync rolling checksum of a byte window as two running sums held in 0 to 2^32 - 1: s1
 * adds each byte plus 31, s2 adds each new s1, and count is the window length. rollin and rollout
 * grow or shrink the window by one byte, rotate slides it one byte at fixed length, and update
 * adds an array range. digest packs the low 16 bits of each sum into one int.
 */
package com.welvolin.blockdelta.rsync.signature;

/**
 * Rolling 32 bit checksum. Optimized for java based on the algorithm from the original rsync sources.
 * 
 *
 */
public class RollSum implements Cloneable {

    public static final int ROLLSUM_SIZE = 4;
    private static final long ROLLSUM_CHAR_OFFSET = 31;
    public static final long UNSIGNED_INT_MODULO = 65536L << 16; // 2^32, one more than the max value of an unsigned 32 bit int

    private long s1, s2;
    private long count;

    public RollSum() {
        clear();
    }

    protected RollSum(RollSum copy) {
        this.s1 = copy.s1;
        this.s2 = copy.s2;
        this.count = copy.count;
    }
    
    @Override
    public RollSum clone() {
        try {
            return (RollSum) super.clone();
        } catch (CloneNotSupportedException e) {
           throw new RuntimeException("Clone is supported", e);
        }
    }

    public void clear() {
        count = 0;
        s1 = 0;
        s2 = 0;
    }

    public boolean isEmpty() {
        return count == 0;
    }

    public long count() {
        return count;
    }

    public int digest() {
        // Only the low 16 bits of s1 and s2 survive: the int cast drops the upper bits of s2 after
        // the shift.
        return (int) (s2 << 16 | s1 & 0xFFFFL);
    }

    public void rollin(byte c) {
        s1 += (c & 0xFFL) + ROLLSUM_CHAR_OFFSET;
        s1 %= UNSIGNED_INT_MODULO;
        s2 += s1;
        s2 %= UNSIGNED_INT_MODULO; // keep unsigned 32 bit
        count += 1;
    }

    public void rollout(byte c) {
        s1 -= (c & 0xFFL) + ROLLSUM_CHAR_OFFSET;
        s1 = (s1 + (UNSIGNED_INT_MODULO)) % UNSIGNED_INT_MODULO; // keep unsigned 32 bit
        // Each byte was added into s2 once for itself and once for every later byte, so the oldest
        // byte of a count-byte window is removed count times; count must still hold the old length
        // here, which is why it is decremented last.
        s2 -= count * ((c & 0xFFL) + ROLLSUM_CHAR_OFFSET);
        s2 = (s2 + (UNSIGNED_INT_MODULO)) % UNSIGNED_INT_MODULO;
        count -= 1;
    }

    public void rotate(byte out, byte in) {
        // The 31 added per byte cancels between in and out, so s1 needs only the raw byte
        // difference; adding the modulus before % keeps the result non-negative.
        s1 = (s1 + ((in & 0xFFL) - (out & 0xFFL)) + (UNSIGNED_INT_MODULO)) % UNSIGNED_INT_MODULO;
        s2 = (s2 + (s1 - count * ((out & 0xFFL) + ROLLSUM_CHAR_OFFSET)) + UNSIGNED_INT_MODULO) % UNSIGNED_INT_MODULO;
    }

    public void update(byte[] buf, int offset, int len) {
        long _s1 = s1;
        long _s2 = s2;
        count += len;
        int p = offset;

        while (len >= 16) {
            _s1 += buf[p++] & 0xFFL;
            _s2 += _s1;
            _s1 += buf[p++] & 0xFFL;
            _s2 += _s1;
            _s1 += buf[p++] & 0xFFL;
            _s2 += _s1;
            _s1 += buf[p++] & 0xFFL;
            _s2 += _s1;
            _s1 += buf[p++] & 0xFFL;
            _s2 += _s1;
            _s1 += buf[p++] & 0xFFL;
            _s2 += _s1;
            _s1 += buf[p++] & 0xFFL;
            _s2 += _s1;
            _s1 += buf[p++] & 0xFFL;
            _s2 += _s1;
            _s1 += buf[p++] & 0xFFL;
            _s2 += _s1;
            _s1 += buf[p++] & 0xFFL;
            _s2 += _s1;
            _s1 += buf[p++] & 0xFFL;
            _s2 += _s1;
            _s1 += buf[p++] & 0xFFL;
            _s2 += _s1;
            _s1 += buf[p++] & 0xFFL;
            _s2 += _s1;
            _s1 += buf[p++] & 0xFFL;
            _s2 += _s1;
            _s1 += buf[p++] & 0xFFL;
            _s2 += _s1;
            _s1 += buf[p++] & 0xFFL;
            _s2 += _s1;
            // The unrolled adds skip the per-byte 31, so it is added here: 16 × 31 to s1, and to
            // s2 31 × (1 + 2 + … + 16) = 31 × 136 = 4216, which is (31 << 4) * 8 + 248.
            _s1 += (ROLLSUM_CHAR_OFFSET << 4);
            _s2 += (ROLLSUM_CHAR_OFFSET << 4) * 8 + 248;

            // Sums below 2^32 plus sixteen such steps stay well within a long, so one reduction
            // per 16 bytes is enough.
            _s1 %= UNSIGNED_INT_MODULO;
            _s2 %= UNSIGNED_INT_MODULO;

            len -= 16;
        }
        while (len != 0) {
            _s1 += (buf[p++] & 0xFFL) + ROLLSUM_CHAR_OFFSET;
            _s1 %= UNSIGNED_INT_MODULO;
            _s2 += _s1;
            _s2 %= UNSIGNED_INT_MODULO; // keep unsigned 32 bit
            len -= 1;
        }
        s1 = _s1;
        s2 = _s2;
    }

    // returns in rsync byte order
    public byte[] digestBytes() {
        byte[] d = new byte[ROLLSUM_SIZE];
        // Writes bytes 0 and 1 of s1, then bytes 0 and 1 of s2; the upper bits of each sum are
        // left out.
        d[0] = (byte) ((s1 & (0xFF << 0)) >> 0);
        d[1] = (byte) ((s1 & (0xFF << 8)) >> 8);
        d[2] = (byte) ((s2 & (0xFF << 0)) >> 0);
        d[3] = (byte) ((s2 & (0xFF << 8)) >> 8);
        return d;
    }

    @Override
    public String toString() {
        return Integer.toHexString(digest());
    }
}
