package com.welvolin.continuity.core.domain.deployment;

import java.io.Serializable;

public class DeploymentToolInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean available;
    private String version;
    private String psExecDownloadUrl;
    private DeploymentInterval deploymentInterval;

    public boolean isAvailable() {
        return available;
    }

    public String getVersion() {
        return version;
    }

    public String getPsExecDownloadUrl() {
        return psExecDownloadUrl;
    }

    public DeploymentInterval getDeploymentInterval() {
        return deploymentInterval;
    }

    public DeploymentToolInfo(boolean available, String version, String psExecDownloadUrl, DeploymentInterval deploymentInterval) {
        this.available = available;
        this.version = version;
        this.psExecDownloadUrl = psExecDownloadUrl;
        this.deploymentInterval = deploymentInterval;
    }
}
