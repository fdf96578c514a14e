// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.text;

import javax.swing.JTextPane;

/** A read-only pane showing HTML. */
public class HtmlPane extends JTextPane {
    public HtmlPane() {
        setContentType("text/html");
        setEditable(false);
    }

    public void setAllowSelection(boolean allowSelection) {
        setFocusable(allowSelection);
        if (!allowSelection) {
            setHighlighter(null);
        }
    }
}
