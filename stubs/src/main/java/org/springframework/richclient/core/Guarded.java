// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.core;

/** Something that can be enabled and disabled. */
public interface Guarded {
    boolean isEnabled();

    void setEnabled(boolean enabled);
}
