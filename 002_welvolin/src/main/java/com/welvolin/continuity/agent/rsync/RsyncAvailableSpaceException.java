package com.welvolin.continuity.agent.rsync;

import com.welvolin.blockdelta.rsync.RsyncIOException;

/**
 * Exception to indicate there is insufficient space available to save the delta.
 */
public class RsyncAvailableSpaceException extends RsyncIOException {

    public RsyncAvailableSpaceException() {
        // Thrown by AvailableSpaceSink when free space in the store directory is below the
        // configured buffer.
        super("The rsync process cancelled; not enough space");
    }

}
