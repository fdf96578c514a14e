/*
 * Client-side holder of the server's deployment model: running tasks, completed tasks and the
 * deployment interval, taken by reference from the DTO. The editor builds one per refresh, reads
 * the running tasks and interval for its table, and asks for the most recently updated task to
 * pass to the options panel.
 */
package com.welvolin.continuity.controlcenter.view.deployment;

import com.welvolin.continuity.core.domain.deployment.DeploymentInterval;
import com.welvolin.continuity.core.domain.deployment.DeploymentModelDTO;
import com.welvolin.continuity.core.domain.deployment.DeploymentTaskDTO;

import java.util.ArrayList;
import java.util.List;

public class DeploymentModel {
    DeploymentInterval deploymentInterval;
    List<DeploymentTaskDTO> runningTasks;
    List<DeploymentTaskDTO> completedTasks;

    public DeploymentModel(DeploymentModelDTO deploymentModelDTO) {
        this.runningTasks = deploymentModelDTO.getRunningTasks();
        this.completedTasks = deploymentModelDTO.getCompletedTasks();
        this.deploymentInterval = deploymentModelDTO.getDeploymentInterval();
    }

    public List<DeploymentTaskDTO> getRunningTasks() {
        return runningTasks;
    }

    public List<DeploymentTaskDTO> getCompletedTasks() {
        return completedTasks;
    }

    public DeploymentInterval getDeploymentInterval() {
        return deploymentInterval;
    }

    /**
     * Scans running tasks, then completed tasks, and keeps the one with the latest lastUpdated; a
     * running task at 10:00 loses to a completed one at 10:05. Because before is strict, a tie
     * keeps the task found first. Empty lists give null, and both lists and every lastUpdated must
     * be non-null.
     */
    public DeploymentTaskDTO getLastUpdatedDeploymentTask() {
        DeploymentTaskDTO latestTask = null;
        List<DeploymentTaskDTO> allTasks = new ArrayList<DeploymentTaskDTO>();
        allTasks.addAll(runningTasks);
        allTasks.addAll(completedTasks);
        for (DeploymentTaskDTO taskDTO : allTasks) {
            if (latestTask == null || latestTask.getLastUpdated().before(taskDTO.getLastUpdated())) {
                latestTask = taskDTO;
            }
        }
        return latestTask;
    }

}
