package com.welvolin.continuity.core.domain.deployment;

public enum DeploymentActivityReasonState {
    INSTALLING_SKIPPED_SERVER_OS_EXCLUDED, INSTALLING_SKIPPED_TARGET_BUSY_INSTALLING_OR_ALREADY_INSTALLED;
}
