// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.application;

/** Told when page components open, close, gain or lose the focus. */
public interface PageComponentListener {
    void componentOpened(PageComponent component);

    void componentFocusGained(PageComponent component);

    void componentFocusLost(PageComponent component);

    void componentClosed(PageComponent component);
}
