package com.welvolin.continuity.core.domain.report.config;

import java.io.Serializable;

public class EmailSettingsDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String hostName;
    private String port;
    private String fromAddress;
    private String securityProtocol;
    private Boolean anonymous;
    private String username;
    private String password;

    public String getHostName() {
        return hostName;
    }

    public String getPort() {
        return port;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public String getSecurityProtocol() {
        return securityProtocol;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public EmailSettingsDTO(String hostName, String port, String fromAddress, String securityProtocol, Boolean anonymous, String username,
            String password) {
        this.hostName = hostName;
        this.port = port;
        this.fromAddress = fromAddress;
        this.securityProtocol = securityProtocol;
        this.anonymous = anonymous;
        this.username = username;
        this.password = password;
    }

    public boolean isAnonymous() {
        return Boolean.TRUE.equals(anonymous);
    }
}
