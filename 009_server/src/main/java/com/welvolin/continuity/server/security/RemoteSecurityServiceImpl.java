package com.welvolin.continuity.server.security;

import com.welvolin.continuity.core.domain.Role;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.server.user.RemoteUserService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * Remote facade over RemoteUserService for user lookup, administrator authentication and Active
 * Directory install.
 */
@Service
public class RemoteSecurityServiceImpl implements RemoteSecurityService {
	
	private RemoteUserService userService;

	/**
	 * Check hook that fails if no user service was set.
	 */
	public void init() {
		Assert.notNull(userService, "User DAO must be specified.");
	}

	@Autowired
	public void setUserService(RemoteUserService userService) {
		this.userService = userService;
	}
	
	// TODO ~ Should this be DTO'd and where does this need to be invoked from? Agents? Console?
	public User getUser(String username) {
		// TODO ~ Consideration required as to what this call is to be used for
		// and who it is available to, e.g., only to Server from Primary->Secondary backup/upgrade.
		// TODO hooks installed in backup need to be protected too.
		User user = userService.retrieveUser(username);
		if (user != null) {
			// Disallow retrieving a sysadmin user, it's possible to build them from the DataSet
			// on drive, and this functionality needs to be restricted.
			// Should this be marshalled back to a Remote Server
			for (Role role : user.getRoles()) {
				// A user with the SysAdmin role comes back as null, the same as an unknown user,
				// so callers cannot tell the two apart.
				if (role.isRole("SysAdmin")) {
					return null;
				}
			}
		}
		return user;
	}
	
	public void authenticateAdministrator(String username, String password) {
		userService.authenticateAdministrator(username, password);
	}
	
	public String installActiveDirectoryUser(String username, String password) {
		return userService.install(username, password);
	}
	
}
