/*
 * Wraps an input stream and marks every read overload @ThrottlePoint, so the throttling aspect can
 * pause before a read while the data passes through unchanged.
 */
package com.welvolin.continuity.agent.throttle;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ThrottlePointInputStream extends FilterInputStream {

    public ThrottlePointInputStream(InputStream in) {
        super(in);
    }
    
    @ThrottlePoint
    @Override
    public int read() throws IOException {
        return super.read();
    }
    
    /**
     * FilterInputStream.read(byte[]) delegates to read(byte[], int, int), so one call here passes
     * two throttle points.
     */
    @ThrottlePoint
    @Override
    public int read(byte[] b) throws IOException {
        return super.read(b);
    }
    
    @ThrottlePoint
    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return super.read(b, off, len);
    }
}
