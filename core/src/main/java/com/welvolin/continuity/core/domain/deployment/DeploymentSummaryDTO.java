package com.welvolin.continuity.core.domain.deployment;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class DeploymentSummaryDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String packageName;
    private DeploymentSource deploymentSource;
    private DeploymentTaskStatus taskStatus;
    private Date createdDate;
    private Date startedDate;
    private Date nextRunDate;
    private Date lastUpdated;
    private String expires;
    private int possibleComputers;
    private int deployed;
    private int detected;
    private int tasksRunning;
    private int tasksFailed;
    private int tasksSkipped;
    private List<DeploymentActivityDTO> activities;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public DeploymentSource getDeploymentSource() {
        return deploymentSource;
    }

    public void setDeploymentSource(DeploymentSource deploymentSource) {
        this.deploymentSource = deploymentSource;
    }

    public DeploymentTaskStatus getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(DeploymentTaskStatus taskStatus) {
        this.taskStatus = taskStatus;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public Date getStartedDate() {
        return startedDate;
    }

    public void setStartedDate(Date startedDate) {
        this.startedDate = startedDate;
    }

    public Date getNextRunDate() {
        return nextRunDate;
    }

    public void setNextRunDate(Date nextRunDate) {
        this.nextRunDate = nextRunDate;
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getExpires() {
        return expires;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }

    public int getPossibleComputers() {
        return possibleComputers;
    }

    public void setPossibleComputers(int possibleComputers) {
        this.possibleComputers = possibleComputers;
    }

    /** The computers of the task, as the console's progress bar counts them. */
    public int getTotal() {
        return possibleComputers;
    }

    /** The computers done with: installed, failed or skipped. */
    public int getCompleted() {
        return deployed + tasksFailed + tasksSkipped;
    }

    public int getDeployed() {
        return deployed;
    }

    public void setDeployed(int deployed) {
        this.deployed = deployed;
    }

    public int getDetected() {
        return detected;
    }

    public void setDetected(int detected) {
        this.detected = detected;
    }

    public int getTasksRunning() {
        return tasksRunning;
    }

    public void setTasksRunning(int tasksRunning) {
        this.tasksRunning = tasksRunning;
    }

    public int getTasksFailed() {
        return tasksFailed;
    }

    public void setTasksFailed(int tasksFailed) {
        this.tasksFailed = tasksFailed;
    }

    public int getTasksSkipped() {
        return tasksSkipped;
    }

    public void setTasksSkipped(int tasksSkipped) {
        this.tasksSkipped = tasksSkipped;
    }

    public List<DeploymentActivityDTO> getActivities() {
        return activities;
    }

    public void setActivities(List<DeploymentActivityDTO> activities) {
        this.activities = activities;
    }

    public DeploymentTaskState getTaskState() {
        return taskStatus == null ? null : taskStatus.getState();
    }
}
