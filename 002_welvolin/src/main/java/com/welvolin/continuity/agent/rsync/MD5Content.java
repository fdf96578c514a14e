package com.welvolin.continuity.agent.rsync;

import com.welvolin.blockdelta.rsync.content.Content;
import com.welvolin.continuity.agent.brs.impl.Checksum;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Content wrapper that can provide a checksum of the content read.
 */
public class MD5Content extends FilteredContent implements Checksum {
    
    private static final String MD5 = "MD5";

    private final MessageDigest md5;

    /**
     * @param filteredContent any Content; must not be null, checked by FilteredContent constructor
     * @throws IllegalArgumentException if the filteredContent is null 
     */
    public MD5Content(Content filteredContent) {
        super(filteredContent);
        try {
            md5 = MessageDigest.getInstance(MD5);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("Failed to created MD5 digest", e);
        }
    }
    
    /**
     * Updates the MD5 digest with the bytes read from the filtered content into the passed byte array.
     * Delegates get to filtered content (see {@link FilteredContent}).
     */
    @Override
    public long get(byte[] bytes, int offset, int length) throws IOException {
        long r = super.get(bytes, offset, length);
        // A negative result leaves the digest unchanged.
        if (r < 0) {
            return r;
        }
        // All length bytes of the buffer are hashed, not r bytes. The sibling wrappers treat the
        // result of get as a start position, not as a count.
        md5.update(bytes, offset, length);
        return r;
    }
    
    public byte[] getChecksum() {
        // digest() also resets the MessageDigest. A second call returns the hash of only what was
        // read after the first, so call it once, after the last read.
        return md5.digest();
    }
}
