// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.util;

/** Label texts. */
public class LabelUtils {
    /** The text as an HTML block, so a label wraps it. */
    public static String htmlBlock(String text) {
        return "<html>" + text + "</html>";
    }
}
