package com.welvolin.continuity.core.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * An output stream that fails with {@link AbortedStreamException} once its context reports
 * that the work was aborted.
 */
public class AbortableOutputStream extends FilterOutputStream {

    private final AbortableContext context;

    public AbortableOutputStream(OutputStream out, AbortableContext context) {
        super(out);
        this.context = context;
    }

    private void check() throws AbortedStreamException {
        if (context.isAborted()) {
            throw new AbortedStreamException("Stream aborted");
        }
    }

    @Override
    public void write(int b) throws IOException {
        check();
        out.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        check();
        out.write(b, off, len);
    }
}
