package com.welvolin.continuity.core.util;

import java.io.IOException;

/**
 * Thrown by an abortable stream when it is used after being aborted.
 */
public class AbortedStreamException extends IOException {

    private static final long serialVersionUID = 1L;

    public AbortedStreamException(String message) {
        super(message);
    }
}
