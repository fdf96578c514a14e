package com.welvolin.continuity.core.util;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Salted password hashes.
 */
public final class PasswordUtil {

    private static final int SALT_LENGTH = 16;

    private PasswordUtil() {
    }

    /** A new random salt. */
    public static byte[] computeSalt() {
        byte[] salt = new byte[SALT_LENGTH];
        new SecureRandom().nextBytes(salt);
        return salt;
    }

    /** The SHA-256 of the salt followed by the password's UTF-8 bytes, as hex. */
    public static String computePasswordHash(char[] password, byte[] salt) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(salt);
        ByteBuffer bytes = Charset.forName("UTF-8").encode(CharBuffer.wrap(password));
        md.update(bytes);
        return Hex.toHex(md.digest());
    }
}
