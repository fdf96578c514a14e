/*
 * Converts between DeploymentTask entities and DeploymentTaskDTO objects in both directions.
 * Building a task from a DTO copies credentials, expiry, sources and name. Building a DTO also
 * copies dates and status and derives three counters from the task's activities. The one-argument
 * entity overload always includes the password.
 */
package com.welvolin.continuity.server.deployment;

import com.welvolin.continuity.core.domain.deployment.DeploymentActivity;
import com.welvolin.continuity.core.domain.deployment.DeploymentTask;
import com.welvolin.continuity.core.domain.deployment.DeploymentTaskDTO;

import org.springframework.stereotype.Component;

@Component
public class DeploymentTaskAssembler
{
    public DeploymentTaskDTO assemble( DeploymentTask task )
    {
        return assemble(task, true);
    }

    /**
     * Only these fields are copied. The new task's id, status and dates are left to
     * DeploymentTask's own defaults.
     */
    public DeploymentTask assemble( DeploymentTaskDTO dto ) {
        DeploymentTask task = new DeploymentTask();
        task.setCredentials(dto.getAdminUsername(), dto.getAdminPassword(), dto.isCredentialsSaved());
        task.setExpiryDays(dto.getExpiryDays());
        task.setDeploymentSource( dto.getDeploymentSource());
        task.setPackageSource(dto.getPackageSource());
        task.setTaskName(dto.getTaskName());
        return task;
    }

    public DeploymentTaskDTO assemble( DeploymentTask task, Boolean includeCredentials) {
        DeploymentTaskDTO dto = new DeploymentTaskDTO();
        dto.setId(task.getId());
        dto.setAdminUsername(task.getNetworkCredentials().getAdminUsername());

        // The password is copied only when requested, and credentialsSaved then reports whether it
        // was included.
        if (includeCredentials)
            dto.setAdminPassword(task.getNetworkCredentials().getAdminPassword());

        dto.setCredentialsSaved(includeCredentials);
        dto.setExpiryDays(task.getExpiryDays());
        dto.setStatus(task.getStatus().getState());
        dto.setTaskName(task.getTaskName());
        dto.setDeploymentSource(task.getDeploymentSource());
        dto.setPackageSource(task.getPackageSource());
        dto.setLastUpdated(task.getLastUpdated());
        dto.setCreatedDate(task.getCreatedDate());
        dto.setStartedDate(task.getStartedDate());
        dto.setNextRunDate(task.getNextRunDate());

        // Example: for three activities where one is install-completed, one is install-failed and
        // one matches none of the predicates, detected is 2, deployed is 1 and possible is 3.
        int deployed = 0, detected = 0;

        for ( DeploymentActivity activity : task.getActivities())
        {
            // Already-installed activities are not counted as detected here, unlike in the summary
            // assembler.
            if ( activity.isDetected() ||
                    activity.isDeploying() ||
                    activity.isDeploymentCompleted() ||
                    activity.isDeploymentFailed() ||
                    activity.isInstalling() ||
                    activity.isInstallCompleted() ||
                    activity.isInstallFailed())
            {
                detected++;
            }

            if (activity.isInstallCompleted())
                deployed++;
        }

        dto.setDeployed( deployed );
        dto.setDetected( detected );
        dto.setPossible( task.getActivities().size() );

        return dto;
    }


}
