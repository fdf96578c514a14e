// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.dialog;

import org.springframework.richclient.core.Message;

/** Something that shows a message (a dialog's title pane, a dialog page). */
public interface Messagable {
    void setMessage(Message message);
}
