package com.welvolin.continuity.core.exceptions.stdexceptions.net;

import java.io.IOException;

/**
 * Failure of the client/server protocol: StaXIO.
 */
public class StaXIOException extends IOException {

    private static final long serialVersionUID = 1L;

    public StaXIOException(String message) {
        super(message);
    }
}
