// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.security;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.security.Authentication;
import org.springframework.security.AuthenticationManager;
import org.springframework.security.GrantedAuthority;
import org.springframework.security.context.SecurityContextHolder;

/**
 * Authenticates through the authentication manager, keeps the result in the security context and
 * publishes an {@link AuthenticationEvent} on login and a {@link LogoutEvent} on logout.
 */
public class DefaultApplicationSecurityManager implements ApplicationSecurityManager, ApplicationContextAware {
    private AuthenticationManager authenticationManager;
    private ApplicationContext applicationContext;

    public void setAuthenticationManager(AuthenticationManager authenticationManager) {
        this.authenticationManager = authenticationManager;
    }

    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    public Authentication doLogin(Authentication authentication) {
        Authentication result = authenticationManager.authenticate(authentication);
        SecurityContextHolder.getContext().setAuthentication(result);
        applicationContext.publishEvent(new AuthenticationEvent(result));
        return result;
    }

    public Authentication doLogout() {
        Authentication old = getAuthentication();
        SecurityContextHolder.clearContext();
        applicationContext.publishEvent(new LogoutEvent(old != null ? old : this));
        return old;
    }

    public Authentication getAuthentication() {
        return SecurityContextHolder.getContext().getAuthentication();
    }

    public boolean isUserInRole(String role) {
        Authentication authentication = getAuthentication();
        if (authentication == null || authentication.getAuthorities() == null) {
            return false;
        }
        for (GrantedAuthority authority : authentication.getAuthorities()) {
            if (role.equals(authority.getAuthority())) {
                return true;
            }
        }
        return false;
    }
}
