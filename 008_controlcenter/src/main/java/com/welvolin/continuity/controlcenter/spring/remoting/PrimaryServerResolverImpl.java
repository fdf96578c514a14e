/*
 * Holds the host, secure port and credentials for the remote server, each filled through a setter
 * and null until then. getHost and getSecurePort return the same fields as getRemoteServer and
 * getRemoteSecurePort, so each value has two readers. Only the secure port is supported: asking
 * for the unsecure port always throws UnsupportedOperationException.
 */
package com.welvolin.continuity.controlcenter.spring.remoting;

import com.welvolin.continuity.spring.remoting.ServerResolver;

public class PrimaryServerResolverImpl implements ServerResolver{
    private String remoteServer;
    private Integer remoteSecurePort;
    private String userName;
    private String password;

    public String getHost() {
        return remoteServer;
    }

    public Integer getSecurePort() {
        return remoteSecurePort;
    }

    public Integer getUnsecurePort() {
        throw new UnsupportedOperationException("The control center should never need to use the unsecure port.");
    }

    public String getRemoteServer() {
        return remoteServer;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public void setRemoteServer(String remoteServer) {
        this.remoteServer = remoteServer;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Integer getRemoteSecurePort() {
        return remoteSecurePort;
    }

    public void setRemoteSecurePort(Integer remoteSecurePort) {
        this.remoteSecurePort = remoteSecurePort;
    }
}
