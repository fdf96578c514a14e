package com.welvolin.continuity.agent.rsync;

import com.welvolin.blockdelta.rsync.content.Content;
import com.welvolin.continuity.core.util.AbortableContext;

import java.io.IOException;

/**
 * Content wrapper that will throw an RsyncAbortedException on read after abort is called.
 */
public class AbortableContent extends FilteredContent {
    
    private AbortableContext abortableContext;

    /**
     * @param filteredContent any Content; must not be null
     * @param abortableContext the context whose aborted status is checked on each read
     * @throws IllegalArgumentException if the filteredContent is null 
     */
    public AbortableContent(Content filteredContent, AbortableContext abortableContext) {
        super(filteredContent);
        this.abortableContext = abortableContext;
    }

    /**
     * If the AbortableContext for this content has been aborted throws an
     * RsyncAbortedException, otherwise delegates get to the filtered content
     * (see {@link FilteredContent}).
     */
    @Override
    public long get(byte[] bytes, int offset, int length) throws IOException {
        // The abort flag is checked before delegating, so once aborted no further bytes are pulled
        // from the wrapped content. A null context fails here, not in the constructor.
        if (abortableContext.isAborted()) {
            throw new RsyncAbortedException();
        }
        return super.get(bytes, offset, length);
    }    
}
