package com.welvolin.continuity.core.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads no faster than its {@link Throttler} allows.
 */
public class ThrottledInputStream extends FilterInputStream {

    private final Throttler throttler;

    public ThrottledInputStream(InputStream in, Throttler throttler) {
        super(in);
        this.throttler = throttler;
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        if (b >= 0) {
            throttler.incrementBytesProcessed(1);
            throttler.throttle();
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int n = super.read(b, off, len);
        if (n > 0) {
            throttler.incrementBytesProcessed(n);
            throttler.throttle();
        }
        return n;
    }
}
