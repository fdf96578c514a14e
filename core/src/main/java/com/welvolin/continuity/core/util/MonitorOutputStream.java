package com.welvolin.continuity.core.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Counts the bytes written through it into a {@link Monitor}.
 */
public class MonitorOutputStream extends FilterOutputStream {

    private final Monitor monitor;

    public MonitorOutputStream(OutputStream out, Monitor monitor) {
        super(out);
        this.monitor = monitor;
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b);
        monitor.setBytesProcessed(monitor.getBytesProcessed() + 1);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
        monitor.setBytesProcessed(monitor.getBytesProcessed() + len);
    }
}
