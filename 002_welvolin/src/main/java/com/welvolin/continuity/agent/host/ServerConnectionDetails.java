/*
 * Mutable holder for a server host, secure and unsecure ports and login credentials, passed
 * between resolver sources and callers. Ports are boxed Integer values, so any of the five fields
 * may be null.
 */
package com.welvolin.continuity.agent.host;

public class ServerConnectionDetails {

    private String host;
    private Integer securePort;
    private Integer unsecurePort;
    private String username;
    private String password;


    public ServerConnectionDetails(String host, Integer securePort, Integer unsecurePort,
            String username, String password) {
        this.host = host;
        this.securePort = securePort;
        this.unsecurePort = unsecurePort;
        this.username = username;
        this.password = password;
    }

    /**
     * Leaves username and password null, for callers that only know where the server is; the
     * setters can fill them in later.
     */
    public ServerConnectionDetails(String host, Integer securePort, Integer unsecurePort) {
        this(host, securePort, unsecurePort, null, null);
    }

    public String getHost() {
        return host;
    }

    public Integer getSecurePort() {
        return securePort;
    }

    public Integer getUnsecurePort() {
        return unsecurePort;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setSecurePort(Integer securePort) {
        this.securePort = securePort;
    }

    public void setUnsecurePort(Integer unsecurePort) {
        this.unsecurePort = unsecurePort;
    }

}
