// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.exceptionhandling;

/** The level at which an uncaught exception is logged. */
public enum LogLevel {
    TRACE, DEBUG, INFO, WARN, ERROR, FATAL
}
