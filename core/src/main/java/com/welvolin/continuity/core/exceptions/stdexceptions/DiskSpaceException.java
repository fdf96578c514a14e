package com.welvolin.continuity.core.exceptions.stdexceptions;

import com.welvolin.continuity.core.exceptions.StandardException;

/**
 * Failure: DiskSpace.
 */
public class DiskSpaceException extends StandardException {

    private static final long serialVersionUID = 1L;

    public DiskSpaceException(String message) {
        super(message);
    }
}
