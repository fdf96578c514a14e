// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.richclient.security.support;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.richclient.command.AbstractCommand;
import org.springframework.richclient.security.AuthenticationEvent;
import org.springframework.richclient.security.LogoutEvent;
import org.springframework.security.Authentication;
import org.springframework.security.GrantedAuthority;
import org.springframework.security.context.SecurityContextHolder;

/**
 * Authorizes the commands that name this bean as their security controller while the logged-in
 * user holds one of the authorizing roles (comma separated).
 */
public class UserRoleSecurityController implements ApplicationListener<ApplicationEvent> {
    private final List<String> roles = new ArrayList<String>();
    private final List<AbstractCommand> controlledObjects = new ArrayList<AbstractCommand>();

    public void setAuthorizingRoles(String authorizingRoles) {
        roles.clear();
        for (String role : authorizingRoles.split(",")) {
            if (role.trim().length() > 0) {
                roles.add(role.trim());
            }
        }
    }

    /** Puts the command under the security controller bean it names, if the context has one. */
    public static void control(AbstractCommand command, ApplicationContext context) {
        String controllerId = command.getSecurityControllerId();
        if (controllerId != null && context != null && context.containsBean(controllerId)
                && context.getBean(controllerId) instanceof UserRoleSecurityController) {
            ((UserRoleSecurityController) context.getBean(controllerId)).addControlledObject(command);
        }
    }

    public synchronized void addControlledObject(AbstractCommand command) {
        if (!controlledObjects.contains(command)) {
            controlledObjects.add(command);
        }
        command.setAuthorized(isAuthorized(SecurityContextHolder.getContext().getAuthentication()));
    }

    public void onApplicationEvent(ApplicationEvent event) {
        if (event instanceof AuthenticationEvent) {
            update((Authentication) event.getSource());
        } else if (event instanceof LogoutEvent) {
            update(null);
        }
    }

    private synchronized void update(Authentication authentication) {
        boolean authorized = isAuthorized(authentication);
        for (AbstractCommand command : controlledObjects) {
            command.setAuthorized(authorized);
        }
    }

    private boolean isAuthorized(Authentication authentication) {
        if (authentication == null || authentication.getAuthorities() == null) {
            return false;
        }
        for (GrantedAuthority authority : authentication.getAuthorities()) {
            if (roles.contains(authority.getAuthority())) {
                return true;
            }
        }
        return false;
    }
}
