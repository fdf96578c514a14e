/*
 * Loads a user for Spring Security by looking up the user name through the user DAO and turning
 * the stored roles into granted authorities. Each user gets ROLE_USER plus one ROLE_ authority per
 * role, named from the role's distinguished name in upper case. The returned details carry the
 * user id, the name and the stored password, with every account flag set to enabled, unexpired and
 * unlocked.
 */
package com.welvolin.continuity.server.security;

import com.welvolin.continuity.core.domain.Role;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.resource.UserDao;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.springframework.dao.DataAccessException;
import org.springframework.security.GrantedAuthority;
import org.springframework.security.GrantedAuthorityImpl;
import org.springframework.security.userdetails.UserDetails;
import org.springframework.security.userdetails.UserDetailsService;
import org.springframework.security.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component
public class WelvolinUserDetailsService implements UserDetailsService {
	
	private UserDao userDao;

	public void init() {
		Assert.notNull(userDao, "The user DAO is required.");
	}

	@Resource
	public void setUserDao(UserDao userDao) {
		this.userDao = userDao;
	}

	public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException, DataAccessException {
		User u;
		try {
			u = userDao.retrieveByUserName(username);
		} catch (DaoException daoException) {
			// DAO failures are rethrown unchecked instead of as a login refusal, so a database
			// fault is never reported as an unknown user.
			throw new RuntimeException(daoException);
		}
		// An unknown user is a refused login, as a wrong password is.
		if (u == null) {
			throw new UsernameNotFoundException(String.format(
					"User '%s' is not a registered user. Please contact your product provider.", username));
		}
		Set<Role> roleSet = u.getRoles();
		List<GrantedAuthority> authorityList = new ArrayList<GrantedAuthority>();
		// All welvolin users must have this so JAAS interrogation is in one place
		authorityList.add(new GrantedAuthorityImpl("ROLE_USER"));
		for (Role r : roleSet) {
			// For example, a role whose distinguished name is "Admin" yields ROLE_ADMIN. Two roles
			// with the same distinguished name add the same authority twice.
			authorityList.add(new GrantedAuthorityImpl("ROLE_" + r.getDistinguishedName().toUpperCase()));
		}
		GrantedAuthority[] authorities = authorityList.toArray(new GrantedAuthority[authorityList.size()]);
		// These clearly need to be managed!
		return new WelvolinUserDetails(u.getId(), u.getUserName(), u.getPassword(), true, true, true, true, authorities);
	}
}
