package com.welvolin.continuity.core.domain.deployment;

public enum DeploymentTaskState {
    IDLE, RUNNING, COMPLETED, CANCELLED, FAILED;
}
