package com.welvolin.continuity.common.util;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

/**
 * Reading streams.
 */
public final class StreamUtil {

    private StreamUtil() {
    }

    /** The whole stream as text in the given encoding; the stream is closed. */
    public static String readFully(InputStream in, String encoding) {
        try {
            return IOUtils.toString(in, encoding);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            IOUtils.closeQuietly(in);
        }
    }
}
