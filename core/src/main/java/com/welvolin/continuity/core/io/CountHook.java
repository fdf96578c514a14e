package com.welvolin.continuity.core.io;

import org.apache.commons.io.output.CountingOutputStream;

/**
 * Keeps hold of the latest counting stream, so the number of bytes written through it can be read
 * after the stream was handed on.
 */
public class CountHook {

    private CountingOutputStream countingOutputStream;

    public void setCountingOutputStream(CountingOutputStream countingOutputStream) {
        this.countingOutputStream = countingOutputStream;
    }

    /** Bytes written through the latest stream; 0 before there is one. */
    public long getCount() {
        return countingOutputStream == null ? 0 : countingOutputStream.getByteCount();
    }
}
