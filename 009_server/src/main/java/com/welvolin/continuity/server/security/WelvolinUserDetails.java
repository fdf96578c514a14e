package com.welvolin.continuity.server.security;

import org.springframework.security.GrantedAuthority;
import org.springframework.security.userdetails.User;

/**
 * A user of the server as Spring Security knows it, with the id of its L_USER row.
 */
public class WelvolinUserDetails extends User
{
	private static final long serialVersionUID = 1L;

	private final int userId;

	public WelvolinUserDetails(int userId, String username, String password, boolean enabled, boolean accountNonExpired,
			boolean credentialsNonExpired, boolean accountNonLocked, GrantedAuthority[] authorities)
	{
		super(username, password, enabled, accountNonExpired, credentialsNonExpired, accountNonLocked, authorities);
		this.userId = userId;
	}

	public int getUserId()
	{
		return userId;
	}
}
