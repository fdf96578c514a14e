package com.welvolin.continuity.core.domain.deployment;

import java.io.Serializable;

public class DeploymentActivityStatus implements Serializable {
    private static final long serialVersionUID = 1L;
    private DeploymentActivityState activityState;
    private DeploymentActivityReasonState reasonState;
    private Long exitCode;
    private String reason;
    private String detail;

    public DeploymentActivityState getActivityState() {
        return activityState;
    }

    public void setActivityState(DeploymentActivityState activityState) {
        this.activityState = activityState;
    }

    public DeploymentActivityReasonState getReasonState() {
        return reasonState;
    }

    public void setReasonState(DeploymentActivityReasonState reasonState) {
        this.reasonState = reasonState;
    }

    public Long getExitCode() {
        return exitCode;
    }

    public void setExitCode(Long exitCode) {
        this.exitCode = exitCode;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public DeploymentActivityStatus() {
        this(DeploymentActivityState.PENDING);
    }

    public DeploymentActivityStatus(DeploymentActivityState activityState) {
        this.activityState = activityState;
    }
}
