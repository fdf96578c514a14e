package com.welvolin.continuity.core.exceptions.stdexceptions;

import com.welvolin.continuity.core.exceptions.StandardException;

/**
 * Failure: FileCouldNotBeLocked.
 */
public class FileCouldNotBeLockedException extends StandardException {

    private static final long serialVersionUID = 1L;

    public FileCouldNotBeLockedException(String message) {
        super(message);
    }
}
