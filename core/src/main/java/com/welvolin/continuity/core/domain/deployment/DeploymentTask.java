package com.welvolin.continuity.core.domain.deployment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DeploymentTask implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private int id;
    private String taskName;
    private Date createdDate;
    private Date startedDate;
    private Date nextRunDate;
    private Date lastUpdated;
    private int expiryDays;
    private DeploymentTaskStatus status;
    private DeploymentSource deploymentSource;
    private PackageSource packageSource;
    private NetworkCredentials networkCredentials;
    private List<DeploymentActivity> activities = new ArrayList<DeploymentActivity>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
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

    public int getExpiryDays() {
        return expiryDays;
    }

    public void setExpiryDays(int expiryDays) {
        this.expiryDays = expiryDays;
    }

    public DeploymentTaskStatus getStatus() {
        return status;
    }

    public void setStatus(DeploymentTaskStatus status) {
        this.status = status;
    }

    public DeploymentSource getDeploymentSource() {
        return deploymentSource;
    }

    public void setDeploymentSource(DeploymentSource deploymentSource) {
        this.deploymentSource = deploymentSource;
    }

    public PackageSource getPackageSource() {
        return packageSource;
    }

    public void setPackageSource(PackageSource packageSource) {
        this.packageSource = packageSource;
    }

    public NetworkCredentials getNetworkCredentials() {
        return networkCredentials;
    }

    public void setNetworkCredentials(NetworkCredentials networkCredentials) {
        this.networkCredentials = networkCredentials;
    }

    public DeploymentTask() {
        this.status = new DeploymentTaskStatus();
        this.createdDate = new Date();
    }

    public List<DeploymentActivity> getActivities() {
        return activities;
    }

    public void setActivities(List<DeploymentActivity> activities) {
        this.activities = activities;
    }

    public void setCredentials(String adminUsername, String adminPassword, Boolean saved) {
        networkCredentials = new NetworkCredentials(adminUsername, adminPassword);
        networkCredentials.setSaved(Boolean.TRUE.equals(saved));
    }

    /** The package file name or path. */
    public String getSource() {
        return packageSource == null ? null : packageSource.getSource();
    }

    public boolean isWebPackage() {
        return packageSource instanceof WebPackageSource;
    }

    public boolean isNetworkPackage() {
        return packageSource instanceof NetworkPackageSource;
    }

    private void moveTo(DeploymentTaskState state, String message) {
        status = new DeploymentTaskStatus(state, message);
        lastUpdated = new Date();
    }

    public void run() {
        if (startedDate == null) {
            startedDate = new Date();
        }
        moveTo(DeploymentTaskState.RUNNING, null);
    }

    /** Waits the interval before the next run. */
    public void idle(DeploymentInterval interval) {
        moveTo(DeploymentTaskState.IDLE, null);
        nextRunDate = new Date(System.currentTimeMillis() + interval.getMinutes() * 60L * 1000);
    }

    public void complete() {
        moveTo(DeploymentTaskState.COMPLETED, null);
    }

    public void expire() {
        moveTo(DeploymentTaskState.COMPLETED, "Expired");
    }

    public void cancel() {
        moveTo(DeploymentTaskState.CANCELLED, null);
    }

    public void fail(String message) {
        moveTo(DeploymentTaskState.FAILED, message);
    }

    public boolean isCancelled() {
        return status.getState() == DeploymentTaskState.CANCELLED;
    }

    /** True once expiryDays (above 0) days have passed since the task was created. */
    public boolean isExpired() {
        return expiryDays > 0 && createdDate != null && System.currentTimeMillis() > createdDate.getTime() + expiryDays * DAY_MILLIS;
    }
}
