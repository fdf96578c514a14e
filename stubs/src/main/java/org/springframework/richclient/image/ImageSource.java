// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.image;

import java.awt.Image;

import javax.swing.Icon;

/** Images by key. */
public interface ImageSource {
    /** The image of the key; a blank placeholder when the key has none. */
    Image getImage(String key);

    /** The icon of the key, or null when the key has none. */
    Icon getIcon(String key);
}
