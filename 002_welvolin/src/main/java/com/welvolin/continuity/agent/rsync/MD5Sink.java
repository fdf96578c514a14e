package com.welvolin.continuity.agent.rsync;

import com.welvolin.blockdelta.rsync.sink.Sink;
import com.welvolin.continuity.agent.brs.impl.Checksum;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Sink wrapper that can provide a checksum of a file constructed from bytes appended.
 */
public class MD5Sink extends FilteredSink implements Checksum {
    
    private static final String MD5 = "MD5";

    private final MessageDigest md5;

    /**
     * @param filteredSink any Sink; must not be null, checked by FilteredSink constructor
     * @throws IllegalArgumentException if the filteredSink is null 
     */
    public MD5Sink(Sink filteredSink) {
        super(filteredSink);
        try {
            md5 = MessageDigest.getInstance(MD5);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("Failed to created MD5 digest", e);
        }
    }
    
    /**
     * Updates the MD5 digest with the bytes appended to the filtered sink.
     * Delegates append to filtered sink (see {@link FilteredSink}).
     */
    @Override
    public void append(byte[] data, int offset, int length) throws IOException {
        super.append(data, offset, length);
        // The digest is updated only after the wrapped append succeeds. A chunk rejected further
        // down, for example by an AvailableSpaceSink, is not included.
        md5.update(data, offset, length);
    }
    
    public byte[] getChecksum() {
        // digest() resets the MessageDigest, so call this once after the last append.
        return md5.digest();
    }
}
