package com.welvolin.continuity.core.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream that can be aborted from another thread: every read after {@link #abort()}
 * fails with {@link AbortedStreamException}.
 */
public class AbortableInputStream extends FilterInputStream implements Abortable {

    private volatile boolean aborted;

    public AbortableInputStream(InputStream in) {
        super(in);
    }

    public void abort() {
        aborted = true;
    }

    private void check() throws AbortedStreamException {
        if (aborted) {
            throw new AbortedStreamException("Stream aborted");
        }
    }

    @Override
    public int read() throws IOException {
        check();
        return super.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        check();
        return super.read(b, off, len);
    }

    @Override
    public long skip(long n) throws IOException {
        check();
        return super.skip(n);
    }
}
