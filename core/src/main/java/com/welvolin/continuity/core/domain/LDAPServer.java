package com.welvolin.continuity.core.domain;

public class LDAPServer extends NamedObject {
    private static final long serialVersionUID = 1L;
    private String domainName;
    private String serverAddress;
    private int serverPort;
    private String userName;
    private String password;
    private boolean sslEnabled;

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isSslEnabled() {
        return sslEnabled;
    }

    public void setSslEnabled(boolean sslEnabled) {
        this.sslEnabled = sslEnabled;
    }

    public LDAPServer() {
    }

    public LDAPServer(int id) {
        super(id, null, null);
    }
}
