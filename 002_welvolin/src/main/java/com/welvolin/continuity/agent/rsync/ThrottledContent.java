package com.welvolin.continuity.agent.rsync;

import com.welvolin.blockdelta.rsync.content.Content;
import com.welvolin.continuity.core.util.Throttler;

import java.io.IOException;

/**
 * Content wrapper that throttles on read according to the class Throttler
 * (see {@link Throttler}).
 */
public class ThrottledContent extends FilteredContent {
    
    private Throttler throttler;
    private boolean firstRead = true;
    private long lastReadPosition;

    /**
     * @param filteredContent any Content; must not be null, checked by FilteredContent constructor
     * @param throttler the throttler applied on each read
     * @throws IllegalArgumentException if the filteredContent is null 
     */
    public ThrottledContent(Content filteredContent, Throttler throttler) {
        super(filteredContent);
        this.throttler = throttler;
    }

    /**
     * Delegates get to filtered content (see {@link FilteredContent}),
     * then throttles according to the bytes read.
     */
    @Override
    public long get(byte[] bytes, int offset, int length) throws IOException {
        long readStartPosition = super.get(bytes, offset, length);
        // Start position plus length gives the end of this read. For example, start 8192 and
        // length 4096 gives 12288.
        throttle(readStartPosition == -1 ? -1 : readStartPosition + length);
        return readStartPosition;
    }    
    
    /**
     * Passes the bytes processed since the last read to the throttler and throttles.
     */
    private void throttle(long readPosition) {
        //Don't throttle on end of stream
        if (readPosition == -1) {
            return;
        }

        // The throttler is started at the first read, not at construction.
        if (firstRead) {
            throttler.startThrottling();
            firstRead = false;
        }
        
        // Only the bytes since the previous read are counted. For example, ends at 4096 then 8192
        // add 4096 each. lastReadPosition starts at 0, so the first read counts from zero.
        long bytesProcessed = readPosition - lastReadPosition;
        lastReadPosition = readPosition;
        
        throttler.incrementBytesProcessed(bytesProcessed);
        throttler.throttle();
    }
}
