package com.welvolin.continuity.core.domain.deployment;

import java.io.Serializable;

public class DeploymentTaskStatus implements Serializable {
    private static final long serialVersionUID = 1L;
    private DeploymentTaskState state;
    private String message;

    public DeploymentTaskState getState() {
        return state;
    }

    public void setState(DeploymentTaskState state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DeploymentTaskStatus() {
        this(DeploymentTaskState.IDLE, null);
    }

    public DeploymentTaskStatus(DeploymentTaskState state, String message) {
        this.state = state;
        this.message = message;
    }
}
