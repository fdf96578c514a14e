package com.welvolin.continuity.controlcenter.spring.remoting;

import com.welvolin.continuity.controlcenter.config.ControlCenterContinuityConfiguration;
import com.welvolin.continuity.controlcenter.domain.Server;
import com.welvolin.continuity.spring.remoting.ServerResolver;

/**
 * The server of the session: the login profile being logged in with (host name, secure port and
 * credentials), as the configuration keeps it from the pre-login event.
 */
public class LoginServerResolverImpl implements ServerResolver {

    private final ControlCenterContinuityConfiguration configuration;

    public LoginServerResolverImpl(ControlCenterContinuityConfiguration configuration) {
        this.configuration = configuration;
    }

    private Server getServer() {
        Server server = configuration.getServer();
        if (server == null) {
            throw new IllegalStateException("No server has been chosen to log in to.");
        }
        return server;
    }

    public String getHost() {
        return getServer().getName();
    }

    public Integer getSecurePort() {
        return getServer().getPort();
    }

    /**
     * Always throws; only the secure port is supported.
     */
    public Integer getUnsecurePort() {
        throw new UnsupportedOperationException("The control center should never need to use the unsecure port.");
    }

    public String getUserName() {
        return getServer().getUsername();
    }

    public String getPassword() {
        return getServer().getPassword();
    }
}
