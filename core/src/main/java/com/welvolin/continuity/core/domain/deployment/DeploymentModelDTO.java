package com.welvolin.continuity.core.domain.deployment;

import java.io.Serializable;
import java.util.List;

public class DeploymentModelDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private DeploymentInterval deploymentInterval;
    private List<DeploymentTaskDTO> runningTasks;
    private List<DeploymentTaskDTO> completedTasks;

    public DeploymentInterval getDeploymentInterval() {
        return deploymentInterval;
    }

    public List<DeploymentTaskDTO> getRunningTasks() {
        return runningTasks;
    }

    public List<DeploymentTaskDTO> getCompletedTasks() {
        return completedTasks;
    }

    public DeploymentModelDTO(DeploymentInterval deploymentInterval, List<DeploymentTaskDTO> runningTasks, List<DeploymentTaskDTO> completedTasks) {
        this.deploymentInterval = deploymentInterval;
        this.runningTasks = runningTasks;
        this.completedTasks = completedTasks;
    }
}
