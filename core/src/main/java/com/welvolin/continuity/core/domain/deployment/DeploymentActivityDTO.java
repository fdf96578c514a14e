package com.welvolin.continuity.core.domain.deployment;

import java.io.Serializable;
import java.util.Date;

public class DeploymentActivityDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String ipAddress;
    private String hostName;
    private DeploymentActivityStatus status;
    private Date lastUpdated;

    public String getIpAddress() {
        return ipAddress;
    }

    public String getHostName() {
        return hostName;
    }

    public DeploymentActivityStatus getStatus() {
        return status;
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }

    public DeploymentActivityDTO(String ipAddress, String hostName, DeploymentActivityStatus status, Date lastUpdated) {
        this.ipAddress = ipAddress;
        this.hostName = hostName;
        this.status = status;
        this.lastUpdated = lastUpdated;
    }
}
