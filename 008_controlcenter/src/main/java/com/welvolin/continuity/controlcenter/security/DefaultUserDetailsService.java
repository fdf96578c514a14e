/*
 * Adapts users fetched through a remote security service into Spring Security user details. The
 * service must be injected through the setter before init runs, because init asserts that it is
 * present. loadUserByUsername then queries the service and builds an authority list that starts
 * with ROLE_USER and adds each role's distinguished name. It wraps the user's name, password and
 * active flag in a Spring Security user. An unknown user ends in UsernameNotFoundException rather
 * than a null return.
 */
package com.welvolin.continuity.controlcenter.security;

import com.welvolin.continuity.core.domain.Role;
import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.server.security.RemoteSecurityService;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.springframework.dao.DataAccessException;
import org.springframework.security.GrantedAuthority;
import org.springframework.security.GrantedAuthorityImpl;
import org.springframework.security.userdetails.UserDetails;
import org.springframework.security.userdetails.UserDetailsService;
import org.springframework.security.userdetails.UsernameNotFoundException;
import org.springframework.util.Assert;

public class DefaultUserDetailsService implements
        UserDetailsService {
    private RemoteSecurityService securityService;


    /**
     * Fails fast with IllegalArgumentException when no service was injected, since
     * loadUserByUsername calls it without a null check.
     */
    public void init() {
        Assert.notNull(securityService, "The security service is required.");

    }

    public void setSecurityService(RemoteSecurityService securityService) {
        this.securityService = securityService;
    }

    public UserDetails loadUserByUsername(String username)
            throws UsernameNotFoundException, DataAccessException {

        User user = securityService.getUser(username);

        if (user != null) {
            Set<Role> roleSet = user.getRoles();

            List<GrantedAuthority> authorityList = new ArrayList<GrantedAuthority>();
            // ROLE_USER comes first for every found user, so a user with no roles still holds one
            // authority; roles A and B give [ROLE_USER, A, B].
            authorityList.add(new GrantedAuthorityImpl("ROLE_USER"));
            for (Role role : roleSet) {
                authorityList.add(new GrantedAuthorityImpl(role
                        .getDistinguishedName()));
            }

            GrantedAuthority[] authorities = authorityList
                    .toArray(new GrantedAuthority[authorityList.size()]);

            // The active flag becomes the enabled flag, and the expiry and lock flags are fixed to
            // true, so only an inactive user fails these account checks.
            UserDetails userDetails = new org.springframework.security.userdetails.User(
                    user.getUserName(), user.getPassword(), user.isActive(),
                    true, // boolean accountNonExpired,
                    true, // boolean credentialsNonExpired,
                    true, // boolean accountNonLocked,
                    authorities);
            return userDetails;
        }

        // Reached only when getUser returns null.
        throw new UsernameNotFoundException("Username not found : " + username);

    }
}
