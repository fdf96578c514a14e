package com.welvolin.continuity.core.util.security;

/**
 * Block ciphers for password based encryption, by their JCE names.
 */
public enum PBECryptoAlgorithm {

    AES("AES", 16);

    private final String cipherName;
    private final int blockSize;

    PBECryptoAlgorithm(String cipherName, int blockSize) {
        this.cipherName = cipherName;
        this.blockSize = blockSize;
    }

    String getCipherName() {
        return cipherName;
    }

    int getBlockSize() {
        return blockSize;
    }
}
