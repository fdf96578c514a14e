package com.welvolin.continuity.core.domain.deployment;

import java.io.Serializable;

public class NetworkCredentials implements Serializable {
    private static final long serialVersionUID = 1L;
    private String adminUsername;
    private String adminPassword;
    private boolean saved;

    public String getAdminUsername() {
        return adminUsername;
    }

    public void setAdminUsername(String adminUsername) {
        this.adminUsername = adminUsername;
    }

    public String getAdminPassword() {
        return adminPassword;
    }

    public void setAdminPassword(String adminPassword) {
        this.adminPassword = adminPassword;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public NetworkCredentials() {
    }

    public NetworkCredentials(String adminUsername, String adminPassword) {
        this.adminUsername = adminUsername;
        this.adminPassword = adminPassword;
    }
}
