package com.welvolin.continuity.server.security;

import com.welvolin.continuity.server.user.support.account.UserInfo;

import org.springframework.security.Authentication;
import org.springframework.security.context.SecurityContext;
import org.springframework.security.context.SecurityContextHolder;

/**
 * Builds a UserInfo from the Spring Security context of the current thread.
 */
public class UserContextHolder {

	public static UserInfo getUserInfo() {
		// This must always be present
		final SecurityContext securityContext = SecurityContextHolder.getContext();
		final Authentication authentication = securityContext.getAuthentication();

		// Only WelvolinUserDetails principals carry a user id. Any other principal gives id 0 with
		// the authentication name.
		if (authentication.getPrincipal() instanceof WelvolinUserDetails) {
			WelvolinUserDetails welvolinUserDetails = (WelvolinUserDetails) authentication.getPrincipal();
			return new UserInfo(welvolinUserDetails.getUserId(), welvolinUserDetails.getUsername());
		}
		// TODO >> CUrrently this is used by Active Directory, where the authentication method
		// is not null, but the Principal is. Some consideration is necessary.
		return new UserInfo(0, authentication.getName());
	}

}
