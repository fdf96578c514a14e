package com.welvolin.continuity.controlcenter.domain;

import com.welvolin.continuity.core.domain.DomainObject;

/**
 * A login profile: the server's host name and secure port and the user to log in as; the password
 * only when the user chose to save the details.
 */
public class Server extends DomainObject {

    private static final long serialVersionUID = 1L;

    private String name;
    private int port;
    private String username;
    private String password;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String toString() {
        return name;
    }
}
