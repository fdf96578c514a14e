package com.welvolin.continuity.core.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Counts the bytes read through it into a {@link Monitor}.
 */
public class MonitorInputStream extends FilterInputStream {

    private final Monitor monitor;

    public MonitorInputStream(InputStream in, Monitor monitor) {
        super(in);
        this.monitor = monitor;
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        if (b >= 0) {
            monitor.setBytesProcessed(monitor.getBytesProcessed() + 1);
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int n = super.read(b, off, len);
        if (n > 0) {
            monitor.setBytesProcessed(monitor.getBytesProcessed() + n);
        }
        return n;
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped = super.skip(n);
        if (skipped > 0) {
            monitor.setBytesProcessed(monitor.getBytesProcessed() + skipped);
        }
        return skipped;
    }
}
