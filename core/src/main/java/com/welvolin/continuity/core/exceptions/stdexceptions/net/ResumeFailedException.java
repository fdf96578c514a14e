package com.welvolin.continuity.core.exceptions.stdexceptions.net;

/**
 * Failure of the client/server protocol: ResumeFailed.
 */
public class ResumeFailedException extends RequestFailedException {

    private static final long serialVersionUID = 1L;

    public ResumeFailedException(String message) {
        super(message);
    }
}
