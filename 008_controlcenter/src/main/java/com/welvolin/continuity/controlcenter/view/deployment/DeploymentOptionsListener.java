package com.welvolin.continuity.controlcenter.view.deployment;

import com.welvolin.continuity.core.domain.deployment.DeploymentTaskDTO;

/**
 * Listener interface for deployment task selection in the deployment options.
 */
public interface DeploymentOptionsListener {

    public void onDeploymentTaskSelected(DeploymentTaskDTO deploymentTask);

    /**
     * Called when the selection is cleared. The editor then shows the running tasks again.
     */
    public void onClearDeploymentTask();
}
