package com.welvolin.continuity.core.util.security;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes what it is given decrypted (or encrypted) with a passphrase to its target; see
 * {@link PBECryptoAttributes}. The last block is written on {@link #close()}.
 */
public class PBECryptoOutputStream extends FilterOutputStream {

    private final PBECryptoTransform transform;
    private boolean closed;

    public PBECryptoOutputStream(OutputStream out, PBECryptoAttributes attributes) {
        super(out);
        this.transform = new PBECryptoTransform(attributes);
    }

    @Override
    public void write(int b) throws IOException {
        write(new byte[] {(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(transform.update(b, off, len));
    }

    @Override
    public void close() throws IOException {
        if (closed) {
            return;
        }
        closed = true;
        try {
            out.write(transform.doFinal());
        } finally {
            out.close();
        }
    }
}
