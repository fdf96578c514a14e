package com.welvolin.continuity.core.util.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Random;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

import com.welvolin.continuity.core.Constants;

public class PBECryptoStreamTest {

    private static final char[] KEY = "user key".toCharArray();

    private static byte[] data(int n) {
        byte[] b = new byte[n];
        new Random(7).nextBytes(b);
        return b;
    }

    private static byte[] encrypt(byte[] plain, byte[] salt) throws IOException {
        PBECryptoAttributes attributes = salt == null
                ? new PBECryptoAttributes(true, Constants.getAlgorithm(), Constants.getKeySize(), KEY)
                : new PBECryptoAttributes(true, Constants.getAlgorithm(), Constants.getKeySize(), KEY, salt);
        return IOUtils.toByteArray(new PBECryptoInputStream(new ByteArrayInputStream(plain), attributes));
    }

    private static byte[] decrypt(byte[] cipher, char[] key) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        OutputStream decrypting = new PBECryptoOutputStream(out,
                new PBECryptoAttributes(false, Constants.getAlgorithm(), Constants.getKeySize(), key));
        // written in odd pieces, as a download arrives
        for (int i = 0; i < cipher.length; i += 1000) {
            decrypting.write(cipher, i, Math.min(1000, cipher.length - i));
        }
        decrypting.close();
        return out.toByteArray();
    }

    @Test
    public void encryptedStreamDecryptsToTheOriginal() throws IOException {
        for (int size : new int[] {0, 1, 15, 16, 70000}) {
            byte[] plain = data(size);
            byte[] cipher = encrypt(plain, null);
            assertEquals("salt and padded blocks", PBECryptoAttributes.SALT_LENGTH + (size / 16 + 1) * 16, cipher.length);
            assertArrayEquals(plain, decrypt(cipher, KEY));
        }
    }

    @Test
    public void resumingWithTheStoredSaltRepeatsTheSameBytes() throws IOException {
        byte[] plain = data(50000);
        byte[] first = encrypt(plain, null);
        byte[] salt = Arrays.copyOf(first, PBECryptoAttributes.SALT_LENGTH);

        PBECryptoInputStream again = new PBECryptoInputStream(new ByteArrayInputStream(plain),
                new PBECryptoAttributes(true, Constants.getAlgorithm(), Constants.getKeySize(), KEY));
        again.resetAttributes(new PBECryptoAttributes(true, Constants.getAlgorithm(), Constants.getKeySize(), KEY, salt));
        assertArrayEquals(first, IOUtils.toByteArray(again));
    }

    @Test
    public void wrongKeyFails() throws IOException {
        byte[] cipher = encrypt(data(1000), null);
        try {
            byte[] result = decrypt(cipher, "other key".toCharArray());
            assertEquals("a wrong key must not give the data back", false, Arrays.equals(data(1000), result));
        } catch (IOException expected) {
            // bad padding
        }
    }

    @Test
    public void cutOffSaltIsAnError() throws IOException {
        try {
            decrypt(new byte[3], KEY);
            fail();
        } catch (IOException expected) {
        }
    }
}
