package com.welvolin.continuity.common.util.security;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The key management's cryptography: RSA key pairs (public keys in X.509, private keys in
 * PKCS#8 form), RSA encryption of small secrets, and AES encryption under a password (PBKDF2
 * key, random salt and IV stored in front of the cipher text), plus random passwords.
 */
public class SecurityUtil {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final int RSA_BITS = 2048;
    private static final int SALT_LENGTH = 16;
    private static final int IV_LENGTH = 16;
    private static final int ITERATIONS = 10000;
    private static final SecureRandom RANDOM = new SecureRandom();

    public static KeyPair generateKeyPair() throws GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(RSA_BITS, RANDOM);
        return generator.generateKeyPair();
    }

    public static byte[] encodeX509(PublicKey key) {
        return new X509EncodedKeySpec(key.getEncoded()).getEncoded();
    }

    public static PublicKey decodeX509(byte[] encoded) throws GeneralSecurityException {
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }

    public static byte[] encodePKS8(PrivateKey key) {
        return new PKCS8EncodedKeySpec(key.getEncoded()).getEncoded();
    }

    public static PrivateKey decodePKS8(byte[] encoded) throws GeneralSecurityException {
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(encoded));
    }

    public static byte[] encrypt(byte[] data, PublicKey key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    public static byte[] decrypt(byte[] data, PrivateKey key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    /** The text's UTF-8 bytes encrypted under the password. */
    public static byte[] encryptString(String text, String password) throws GeneralSecurityException {
        return encrypt(text.getBytes(UTF8), password);
    }

    /** Salt, IV and AES cipher text of the data under the password. */
    public static byte[] encrypt(byte[] data, String password) throws GeneralSecurityException {
        byte[] salt = new byte[SALT_LENGTH];
        byte[] iv = new byte[IV_LENGTH];
        RANDOM.nextBytes(salt);
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, passwordKey(password, salt), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal(data);
        byte[] out = new byte[SALT_LENGTH + IV_LENGTH + body.length];
        System.arraycopy(salt, 0, out, 0, SALT_LENGTH);
        System.arraycopy(iv, 0, out, SALT_LENGTH, IV_LENGTH);
        System.arraycopy(body, 0, out, SALT_LENGTH + IV_LENGTH, body.length);
        return out;
    }

    /** The data encrypted by {@link #encrypt(byte[], String)}; a wrong password fails. */
    public static byte[] decrypt(byte[] data, String password) throws GeneralSecurityException {
        if (data == null || data.length < SALT_LENGTH + IV_LENGTH) {
            throw new GeneralSecurityException("Not encrypted data");
        }
        byte[] salt = Arrays.copyOfRange(data, 0, SALT_LENGTH);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, passwordKey(password, salt),
                new IvParameterSpec(data, SALT_LENGTH, IV_LENGTH));
        return cipher.doFinal(data, SALT_LENGTH + IV_LENGTH, data.length - SALT_LENGTH - IV_LENGTH);
    }

    private static SecretKeySpec passwordKey(String password, byte[] salt) throws GeneralSecurityException {
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, ITERATIONS, 128);
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        spec.clearPassword();
        return new SecretKeySpec(key, "AES");
    }

    /**
     * A random password of letters and digits, and with symbols when asked; each drawn from a
     * secure random source.
     */
    public String generatePassword(int length, boolean withSymbols) throws GeneralSecurityException {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz23456789" + (withSymbols ? "!#$%&*+-=?@^_" : "");
        SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
