// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.core;

/** A text with a severity, shown in a title pane or status line. */
public interface Message {
    String getMessage();

    Severity getSeverity();

    long getTimestamp();
}
