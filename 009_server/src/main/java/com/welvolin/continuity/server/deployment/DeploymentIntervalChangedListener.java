package com.welvolin.continuity.server.deployment;

import com.welvolin.continuity.core.domain.deployment.DeploymentInterval;

/**
 * Notified when the deployment interval value changes.
 */
public interface DeploymentIntervalChangedListener
{
    /**
     * Receives the interval object whose value changed.
     */
    void deploymentIntervalChanged( DeploymentInterval source );
}
