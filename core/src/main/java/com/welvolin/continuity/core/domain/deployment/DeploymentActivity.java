package com.welvolin.continuity.core.domain.deployment;

import java.io.Serializable;
import java.util.Date;

public class DeploymentActivity implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private DeploymentTask deploymentTask;
    private String ipAddress;
    private String hostName;
    private Date lastUpdated;
    private int sortIndex;
    private DeploymentActivityStatus status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public DeploymentTask getDeploymentTask() {
        return deploymentTask;
    }

    public void setDeploymentTask(DeploymentTask deploymentTask) {
        this.deploymentTask = deploymentTask;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public DeploymentActivityStatus getStatus() {
        return status;
    }

    public void setStatus(DeploymentActivityStatus status) {
        this.status = status;
    }

    public DeploymentActivity() {
        this.status = new DeploymentActivityStatus();
    }

    public DeploymentActivity(DeploymentTask deploymentTask, String ipAddress) {
        this();
        this.deploymentTask = deploymentTask;
        this.ipAddress = ipAddress;
    }

    public DeploymentActivityState getActivityState() {
        return status.getActivityState();
    }

    public Long getExitCode() {
        return status.getExitCode();
    }

    public String getReason() {
        return status.getReason();
    }

    public String getDetail() {
        return status.getDetail();
    }

    private void moveTo(DeploymentActivityState state) {
        status.setActivityState(state);
        lastUpdated = new Date();
    }

    private void result(DeploymentActivityState state, Long exitCode, String reason, String detail) {
        moveTo(state);
        status.setExitCode(exitCode);
        status.setReason(reason);
        status.setDetail(detail);
    }

    public void detecting() {
        moveTo(DeploymentActivityState.DETECTING);
    }

    public void detected() {
        moveTo(DeploymentActivityState.DETECTED);
    }

    public void notDetected() {
        moveTo(DeploymentActivityState.NOT_DETECTED);
    }

    public void deploying() {
        moveTo(DeploymentActivityState.DEPLOYING);
    }

    public void deploymentCompleted() {
        moveTo(DeploymentActivityState.DEPLOYMENT_COMPLETED);
    }

    public void deploymentFailed(Long exitCode, String reason, String detail) {
        result(DeploymentActivityState.DEPLOYMENT_FAILED, exitCode, reason, detail);
    }

    public void installing(String hostName) {
        this.hostName = hostName;
        moveTo(DeploymentActivityState.INSTALLING);
    }

    public void installingFailed(long exitCode, String reason, String detail) {
        result(DeploymentActivityState.INSTALLING_FAILED, exitCode, reason, detail);
    }

    public void installingSkipped(DeploymentActivityReasonState reasonState) {
        moveTo(DeploymentActivityState.INSTALLING_SKIPPED);
        status.setReasonState(reasonState);
    }

    /** The installer's exit code: 0 completes the installation, any other fails it. */
    public void exitCode(long exitCode, String reason, String detail) {
        result(exitCode == 0 ? DeploymentActivityState.INSTALLING_COMPLETED : DeploymentActivityState.INSTALLING_FAILED, exitCode, reason, detail);
    }

    public boolean isDetected() {
        return getActivityState() == DeploymentActivityState.DETECTED;
    }

    public boolean isDeploying() {
        return getActivityState() == DeploymentActivityState.DEPLOYING;
    }

    public boolean isDeploymentCompleted() {
        return getActivityState() == DeploymentActivityState.DEPLOYMENT_COMPLETED;
    }

    public boolean isDeploymentFailed() {
        return getActivityState() == DeploymentActivityState.DEPLOYMENT_FAILED;
    }

    public boolean isInstalling() {
        return getActivityState() == DeploymentActivityState.INSTALLING;
    }

    public boolean isInstallCompleted() {
        return getActivityState() == DeploymentActivityState.INSTALLING_COMPLETED;
    }

    public boolean isInstallFailed() {
        return getActivityState() == DeploymentActivityState.INSTALLING_FAILED;
    }

    /** Skipped because the computer was already installing or installed. */
    public boolean isAlreadyInstalled() {
        return getActivityState() == DeploymentActivityState.INSTALLING_SKIPPED
                && status.getReasonState() == DeploymentActivityReasonState.INSTALLING_SKIPPED_TARGET_BUSY_INSTALLING_OR_ALREADY_INSTALLED;
    }

    /** Installing or installed on this computer already. */
    public boolean isBusyOrInstalled() {
        return isInstalling() || isInstallCompleted();
    }
}
