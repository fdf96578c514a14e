package com.welvolin.continuity.core.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes no faster than its {@link Throttler} allows.
 */
public class ThrottledOutputStream extends FilterOutputStream {

    private final Throttler throttler;

    public ThrottledOutputStream(OutputStream out, Throttler throttler) {
        super(out);
        this.throttler = throttler;
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b);
        throttler.incrementBytesProcessed(1);
        throttler.throttle();
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
        throttler.incrementBytesProcessed(len);
        throttler.throttle();
    }
}
