package com.welvolin.continuity.agent.rsync;

import com.welvolin.blockdelta.rsync.RsyncIOException;

/**
 * Exception to signal that the task has been aborted inside the content filters.
 */
public class RsyncAbortedException extends RsyncIOException {

    public RsyncAbortedException() {
        // Thrown by AbortableContent once its context is aborted. It has no cause.
        super("The rsync process was aborted.", null);
    }

}
