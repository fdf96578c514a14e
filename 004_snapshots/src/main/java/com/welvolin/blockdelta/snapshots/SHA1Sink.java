/*
 * Rsync Sink that hashes every byte given to append into one SHA-1 digest; close finalizes it, and
 * sha1() returns null until close has run, then the 20-byte digest.
 */
package com.welvolin.blockdelta.snapshots;

import com.welvolin.blockdelta.rsync.sink.Sink;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class SHA1Sink implements Sink {

    private final MessageDigest sha1;
    private byte[] sha1value;

    public SHA1Sink() throws IOException {
        try {
            sha1 = MessageDigest.getInstance("SHA1");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException("Unable to acquire digester", e);
        }
    }

    public void append(byte[] block, int offset, int length) {
        sha1.update(block, offset, length);
    }

    @Override
    public void close() throws IOException {
        sha1value = sha1.digest();
    }

    /**
     * Nothing is buffered, so there is nothing to flush.
     */
    public void flush() throws IOException {
    }

    public byte[] sha1() {
        return sha1value;
    }

}
