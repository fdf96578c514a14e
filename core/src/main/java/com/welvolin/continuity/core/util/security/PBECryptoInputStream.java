package com.welvolin.continuity.core.util.security;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads its source encrypted (or decrypted) with a passphrase; see {@link PBECryptoAttributes}.
 */
public class PBECryptoInputStream extends FilterInputStream {

    private PBECryptoTransform transform;
    private byte[] pending = new byte[0];
    private int pendingPos;
    private boolean finished;

    public PBECryptoInputStream(InputStream in, PBECryptoAttributes attributes) {
        super(in);
        this.transform = new PBECryptoTransform(attributes);
    }

    /** Uses other attributes (such as the salt of an earlier upload); only before the first read. */
    public void resetAttributes(PBECryptoAttributes attributes) {
        this.transform = new PBECryptoTransform(attributes);
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        int n = read(one, 0, 1);
        return n < 0 ? -1 : one[0] & 0xFF;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (len == 0) {
            return 0;
        }
        byte[] buffer = new byte[Math.max(len, 4096)];
        while (pendingPos >= pending.length) {
            if (finished) {
                return -1;
            }
            int n = in.read(buffer, 0, buffer.length);
            if (n < 0) {
                pending = transform.doFinal();
                finished = true;
            } else {
                pending = transform.update(buffer, 0, n);
            }
            pendingPos = 0;
        }
        int count = Math.min(len, pending.length - pendingPos);
        System.arraycopy(pending, pendingPos, b, off, count);
        pendingPos += count;
        return count;
    }

    @Override
    public long skip(long n) throws IOException {
        byte[] buffer = new byte[4096];
        long skipped = 0;
        while (skipped < n) {
            int r = read(buffer, 0, (int) Math.min(buffer.length, n - skipped));
            if (r < 0) {
                break;
            }
            skipped += r;
        }
        return skipped;
    }

    @Override
    public int available() {
        return pending.length - pendingPos;
    }

    @Override
    public boolean markSupported() {
        return false;
    }
}
