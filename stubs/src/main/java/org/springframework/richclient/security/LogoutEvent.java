// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.security;

import org.springframework.context.ApplicationEvent;

/** Published after a logout (source: the authentication that ended, or the security manager). */
public class LogoutEvent extends ApplicationEvent {
    public LogoutEvent(Object source) {
        super(source);
    }
}
