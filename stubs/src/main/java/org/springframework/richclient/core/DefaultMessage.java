// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.core;

/** A plain message. */
public class DefaultMessage implements Message {
    public static final DefaultMessage EMPTY_MESSAGE = new DefaultMessage("", null);

    private final String message;
    private final Severity severity;
    private final long timestamp = System.currentTimeMillis();

    public DefaultMessage(String message) {
        this(message, Severity.INFO);
    }

    public DefaultMessage(String message, Severity severity) {
        this.message = message == null ? "" : message;
        this.severity = severity;
    }

    public String getMessage() {
        return message;
    }

    public Severity getSeverity() {
        return severity;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String toString() {
        return message;
    }
}
