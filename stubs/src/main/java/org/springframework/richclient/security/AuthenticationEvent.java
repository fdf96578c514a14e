// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.security;

import org.springframework.context.ApplicationEvent;
import org.springframework.security.Authentication;

/** Published when the current authentication changes (source: the new authentication). */
public class AuthenticationEvent extends ApplicationEvent {
    public AuthenticationEvent(Authentication authentication) {
        super(authentication);
    }
}
