package com.welvolin.continuity.controlcenter.command;

import org.springframework.security.GrantedAuthority;
import org.springframework.security.providers.UsernamePasswordAuthenticationToken;

/**
 * Subclass of Spring Security's UsernamePasswordAuthenticationToken which
 * also tracks the serverName with the username/password
 * 
 */
public class ControlCenterAuthenticationToken extends UsernamePasswordAuthenticationToken {

    /**
     * Keeps serialized tokens compatible while the class shape stays the same.
     */
    private static final long serialVersionUID = -3281880832733016833L;
    private String serverName;

    /**
     * Constructor
     * @param principal
     * @param credentials
     */
    public ControlCenterAuthenticationToken(Object principal, Object credentials, String serverName) {
        // Spring Security leaves a token built without authorities unauthenticated.
        super(principal, credentials);
        this.serverName = serverName;
    }

    /**
     * Constructor
     * @param principal
     * @param credentials
     * @param authorities
     */
    public ControlCenterAuthenticationToken(
            Object principal, Object credentials, GrantedAuthority[] authorities, String serverName) {
        // Spring Security marks a token built with authorities as authenticated.
        super(principal, credentials, authorities);
        this.serverName = serverName;
    }

    public String getServerName() {
        return serverName;
    }

    /**
     * Mutable, so the server name can change after the token is created.
     */
    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

}
