/*
 * Base wrapper that forwards each Content call to a wrapped Content, so subclasses override only
 * the calls they intercept, usually get. Seeking is passed through only when the wrapped content
 * supports random access.
 */
package com.welvolin.continuity.agent.rsync;

import com.welvolin.blockdelta.rsync.content.Content;
import com.welvolin.blockdelta.rsync.content.RandomAccessContent;

import java.io.IOException;

/**
 * Simple filter to delegate to another Content implementation.
 */
public abstract class FilteredContent implements RandomAccessContent {
    
    /**
     * Final and checked for null in the constructor, so every delegating method can use it without
     * its own null check.
     */
    protected final Content filteredContent;

    /**
     * Creates a FilteredContent wrapping the Content implementation passed.
     * 
     * @param filteredContent must not be null
     * @throws IllegalArgumentException if the filteredContent is null 
     */
    public FilteredContent(Content filteredContent) {
        if (filteredContent == null) {
            throw new IllegalArgumentException("Filtered content argument may not be null");
        }
        this.filteredContent = filteredContent;
    }    
    
    public long get(byte[] bytes, int offset, int length) throws IOException {
        return filteredContent.get(bytes, offset, length);
    }

    public long length() {
        return filteredContent.length();
    }

    public long remaining() {
        return filteredContent.remaining();
    }

    public long position() {
        return filteredContent.position();
    }

    /**
     * The class declares RandomAccessContent, but seeking works only if the wrapped content is
     * itself random access; otherwise an unchecked UnsupportedOperationException is thrown instead
     * of an IOException.
     */
    public long position(long position) throws IOException {
        if (filteredContent instanceof RandomAccessContent) {
            return ((RandomAccessContent) filteredContent).position(position);
        } else {
            throw new UnsupportedOperationException(
                    "Position not supported for Contents that are not of RandomAccessContent");
        }
    }

    public boolean hasRemaining() {
        return filteredContent.hasRemaining();
    }

    /**
     * Closing forwards to the wrapped content, so closing the outermost of nested FilteredContent
     * wrappers reaches the innermost content.
     */
    public void close() throws IOException {
        filteredContent.close();
    }    
}
