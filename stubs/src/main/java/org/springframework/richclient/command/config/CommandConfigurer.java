// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.command.config;

import org.springframework.richclient.command.AbstractCommand;

/** Gives a command its face (label, caption, icon) from the message and image sources. */
public interface CommandConfigurer {
    AbstractCommand configure(AbstractCommand command);
}
