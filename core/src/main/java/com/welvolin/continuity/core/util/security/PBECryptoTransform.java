package com.welvolin.continuity.core.util.security;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The byte transform behind the PBE crypto streams. The key and the IV are both derived from
 * the passphrase and the salt (PBKDF2 with HMAC-SHA1), so encrypting the same data with the same
 * salt gives the same bytes again. Encrypted form: salt, then the cipher text (CBC, PKCS#5
 * padding).
 */
class PBECryptoTransform {

    private static final int ITERATIONS = 1000;

    private final PBECryptoAttributes attributes;
    private Cipher cipher;
    private byte[] saltSeen = new byte[0];

    PBECryptoTransform(PBECryptoAttributes attributes) {
        this.attributes = attributes;
    }

    private Cipher init(byte[] salt) throws IOException {
        try {
            PBECryptoAlgorithm algorithm = attributes.getAlgorithm();
            int ivBits = algorithm.getBlockSize() * 8;
            PBEKeySpec spec = new PBEKeySpec(attributes.getPassphrase(), salt, ITERATIONS, attributes.getKeySize() + ivBits);
            byte[] material = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            spec.clearPassword();
            int keyBytes = attributes.getKeySize() / 8;
            Cipher c = Cipher.getInstance(algorithm.getCipherName() + "/CBC/PKCS5Padding");
            c.init(attributes.isEncrypt() ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                    new SecretKeySpec(material, 0, keyBytes, algorithm.getCipherName()),
                    new IvParameterSpec(material, keyBytes, algorithm.getBlockSize()));
            return c;
        } catch (GeneralSecurityException e) {
            throw new IOException("Unable to set up the cipher", e);
        }
    }

    /** The transformed bytes for this input (possibly none yet). */
    byte[] update(byte[] b, int off, int len) throws IOException {
        if (attributes.isEncrypt()) {
            if (cipher == null) {
                cipher = init(attributes.getSalt());
                byte[] out = cipher.update(b, off, len);
                return concat(attributes.getSalt(), out);
            }
            return nullToEmpty(cipher.update(b, off, len));
        }
        if (cipher == null) {
            int need = PBECryptoAttributes.SALT_LENGTH - saltSeen.length;
            int take = Math.min(need, len);
            saltSeen = concat(saltSeen, Arrays.copyOfRange(b, off, off + take));
            if (saltSeen.length < PBECryptoAttributes.SALT_LENGTH) {
                return new byte[0];
            }
            cipher = init(saltSeen);
            off += take;
            len -= take;
        }
        return nullToEmpty(cipher.update(b, off, len));
    }

    /** The last bytes, once all input is in. */
    byte[] doFinal() throws IOException {
        if (cipher == null) {
            if (attributes.isEncrypt()) {
                cipher = init(attributes.getSalt());
                return concat(attributes.getSalt(), doFinalCipher());
            }
            if (saltSeen.length == 0) {
                return new byte[0];
            }
            throw new IOException("Encrypted data ends inside its salt");
        }
        return doFinalCipher();
    }

    private byte[] doFinalCipher() throws IOException {
        try {
            return nullToEmpty(cipher.doFinal());
        } catch (GeneralSecurityException e) {
            throw new IOException("Unable to finish the cipher (wrong key or damaged data)", e);
        }
    }

    private static byte[] nullToEmpty(byte[] b) {
        return b == null ? new byte[0] : b;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] second = nullToEmpty(b);
        byte[] out = Arrays.copyOf(a, a.length + second.length);
        System.arraycopy(second, 0, out, a.length, second.length);
        return out;
    }
}
