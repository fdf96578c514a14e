package com.welvolin.continuity.core.domain.deployment;

import java.io.Serializable;
import java.util.Date;

public class DeploymentTaskDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String taskName;
    private DeploymentTaskState status;
    private Date createdDate;
    private Date startedDate;
    private Date nextRunDate;
    private Date lastUpdated;
    private int expiryDays;
    private int possible;
    private int deployed;
    private int detected;
    private DeploymentSource deploymentSource;
    private PackageSource packageSource;
    private String adminUsername;
    private String adminPassword;
    private Boolean credentialsSaved;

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

    public DeploymentTaskState getStatus() {
        return status;
    }

    public void setStatus(DeploymentTaskState status) {
        this.status = status;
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

    public int getPossible() {
        return possible;
    }

    public void setPossible(int possible) {
        this.possible = possible;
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

    public Boolean getCredentialsSaved() {
        return credentialsSaved;
    }

    public void setCredentialsSaved(Boolean credentialsSaved) {
        this.credentialsSaved = credentialsSaved;
    }

    public Boolean isCredentialsSaved() {
        return credentialsSaved;
    }

    public boolean isRunning() {
        return status == DeploymentTaskState.RUNNING;
    }

    public boolean isCancelable() {
        return status == DeploymentTaskState.RUNNING || status == DeploymentTaskState.IDLE;
    }

    public boolean isCloneable() {
        return true;
    }

    public boolean isDeleteable() {
        return !isCancelable();
    }

    @Override
    public String toString() {
        return taskName;
    }
}
