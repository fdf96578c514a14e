// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.security;

import org.springframework.security.Authentication;

/** Logs the user in and out of the application. */
public interface ApplicationSecurityManager {
    Authentication doLogin(Authentication authentication);

    Authentication doLogout();

    Authentication getAuthentication();

    boolean isUserInRole(String role);
}
