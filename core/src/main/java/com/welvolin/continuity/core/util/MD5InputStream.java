package com.welvolin.continuity.core.util;

import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Computes the MD5 of everything read through it.
 */
public class MD5InputStream extends DigestInputStream {

    public MD5InputStream(InputStream in) {
        super(in, newDigest());
    }

    private static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The MD5 of the bytes read so far, as hex. */
    public String getHexSignature() {
        try {
            return Hex.toHex(((MessageDigest) getMessageDigest().clone()).digest());
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
