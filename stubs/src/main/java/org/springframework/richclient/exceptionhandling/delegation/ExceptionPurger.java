// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.exceptionhandling.delegation;

/** Picks the exception worth reporting out of a chain of causes. */
public interface ExceptionPurger {
    Throwable purge(Throwable e);
}
