package com.welvolin.continuity.core.util.security;

import java.security.SecureRandom;

/**
 * How a PBE crypto stream transforms its data: encrypt or decrypt, with which cipher, key size
 * and passphrase. An encrypting stream writes its salt in front of the cipher text; a new random
 * salt is drawn unless one is given (to repeat an earlier encryption, as a resumed upload must).
 */
public class PBECryptoAttributes {

    /** Length of the salt that starts every encrypted stream. */
    public static final int SALT_LENGTH = 8;

    private final boolean encrypt;
    private final PBECryptoAlgorithm algorithm;
    private final int keySize;
    private final char[] passphrase;
    private final byte[] salt;

    public PBECryptoAttributes(boolean encrypt, PBECryptoAlgorithm algorithm, int keySize, char[] passphrase) {
        this(encrypt, algorithm, keySize, passphrase, encrypt ? newSalt() : null);
    }

    public PBECryptoAttributes(boolean encrypt, PBECryptoAlgorithm algorithm, int keySize, char[] passphrase, byte[] salt) {
        this.encrypt = encrypt;
        this.algorithm = algorithm;
        this.keySize = keySize;
        this.passphrase = passphrase.clone();
        this.salt = salt == null ? null : salt.clone();
    }

    private static byte[] newSalt() {
        byte[] salt = new byte[SALT_LENGTH];
        new SecureRandom().nextBytes(salt);
        return salt;
    }

    boolean isEncrypt() {
        return encrypt;
    }

    PBECryptoAlgorithm getAlgorithm() {
        return algorithm;
    }

    int getKeySize() {
        return keySize;
    }

    char[] getPassphrase() {
        return passphrase;
    }

    byte[] getSalt() {
        return salt;
    }
}
