package com.welvolin.continuity.agent.rsync;

import com.welvolin.blockdelta.rsync.sink.Sink;

import java.io.IOException;

/**
 * Simple filter to delegate to another Sink implementation.
 */
public abstract class FilteredSink implements Sink {
    
    protected final Sink filteredSink;

    /**
     * Creates a FilteredSink wrapping the Sink implementation passed.
     * 
     * @param filteredSink must not be null
     * @throws IllegalArgumentException if the filteredSink is null 
     */
    public FilteredSink(Sink filteredSink) {
        // Null is rejected at construction, so delegation never hits a null sink.
        if (filteredSink == null) {
            throw new IllegalArgumentException("Filtered sink argument may not be null");
        }
        this.filteredSink = filteredSink;
    }

    public void append(byte[] data, int offset, int length) throws IOException {
        filteredSink.append(data, offset, length);
    }

    public void flush() throws IOException {
        filteredSink.flush();
    }

    /**
     * Closing the wrapper also closes the wrapped sink.
     */
    public void close() throws IOException {
        filteredSink.close();
    }
    
}
