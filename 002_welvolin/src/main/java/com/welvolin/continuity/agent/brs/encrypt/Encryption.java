package com.welvolin.continuity.agent.brs.encrypt;

import java.io.File;

/**
 * Encrypts the user's backed-up files in place with the operating system's file encryption, under a
 * key of the user's own.
 */
public interface Encryption {

    /**
     * Makes sure the user has a current key; remembers it as the current key.
     */
    void initialise() throws EncryptionException;

    boolean canEncrypt(String path);

    void encrypt(String path) throws EncryptionException;

    boolean canDecrypt(String path);

    void decrypt(String path) throws EncryptionException;

    /**
     * The thumbprint of the current key, or null when there is none.
     */
    String currentKey();

    void clearCurrentKey();

    void deleteKey(String thumbprint) throws EncryptionException;

    void importKey(File file, String password) throws EncryptionException;

    void exportKey(String thumbprint, File file, String password) throws EncryptionException;
}
