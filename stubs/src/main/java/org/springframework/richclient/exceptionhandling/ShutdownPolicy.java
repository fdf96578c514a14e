// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.exceptionhandling;

/** Whether the application shuts down after an uncaught exception. */
public enum ShutdownPolicy {
    NONE, ASK, OBLIGATE
}
