/*
 * Unchecked exception for report content that cannot be rendered; processTemplate wraps any
 * template failure in it, keeping the original cause.
 */
package com.welvolin.continuity.server.reporting.content;

public class ContentGeneratorException extends RuntimeException {
    public ContentGeneratorException() {
        super();
    }

    public ContentGeneratorException(String message, Throwable cause) {
        super(message, cause);
    }

    public ContentGeneratorException(String message) {
        super(message);
    }

    public ContentGeneratorException(Throwable cause) {
        super(cause);
    }
}
