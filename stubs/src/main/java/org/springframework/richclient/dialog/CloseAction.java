// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.dialog;

/** What closing a dialog does with it. */
public enum CloseAction {
    HIDE, DISPOSE
}
