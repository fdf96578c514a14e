/*
 * Builds a DeploymentSummaryDTO from a DeploymentTask in a single pass over its activities. The
 * pass tallies counts for detected, deployed, running, skipped and failed, and lists only
 * activities whose state is in a fixed set. It then copies task fields and computes an expiry
 * string from the creation date plus the expiry days. A new SimpleDateFormat is created on each
 * call, so no formatter is shared between calls.
 */
package com.welvolin.continuity.server.deployment;

import com.welvolin.continuity.core.domain.deployment.DeploymentActivity;
import com.welvolin.continuity.core.domain.deployment.DeploymentActivityDTO;
import com.welvolin.continuity.core.domain.deployment.DeploymentActivityState;
import com.welvolin.continuity.core.domain.deployment.DeploymentSummaryDTO;
import com.welvolin.continuity.core.domain.deployment.DeploymentTask;

import edu.emory.mathcs.backport.java.util.Arrays;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class DeploymentTaskSummaryAssembler
{

    /**
     * The fixed set of activity states whose activities appear in the summary's activity list.
     */
    final DeploymentActivityState[] statuses = {
            DeploymentActivityState.DEPLOYING,
            DeploymentActivityState.DEPLOYMENT_COMPLETED,
            DeploymentActivityState.DEPLOYMENT_FAILED,
            DeploymentActivityState.INSTALLING,
            DeploymentActivityState.INSTALLING_FAILED,
            DeploymentActivityState.INSTALLING_SKIPPED,
            DeploymentActivityState.INSTALLING_COMPLETED
                };

    /**
     * A list view of the states array, used for the contains check on each activity.
     */
    final List<DeploymentActivity> statusesList = Arrays.asList( statuses );

    public DeploymentSummaryDTO assemble( DeploymentTask task ) {

        int deployed = 0, detected = 0, running = 0, skipped = 0, failed = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        DeploymentSummaryDTO summary = new DeploymentSummaryDTO();
        summary.setActivities(new ArrayList<DeploymentActivityDTO>());

        for ( DeploymentActivity activity : task.getActivities())
        {
            // An activity can add to several counters; already-installed ones count as both
            // skipped and detected.
            if ( activity.isAlreadyInstalled() )
            {
                skipped++;
            }

            if ( activity.isDetected() ||
                    activity.isDeploying() ||
                    activity.isDeploymentCompleted() ||
                    activity.isDeploymentFailed() ||
                    activity.isInstalling() ||
                    activity.isInstallCompleted() ||
                    activity.isInstallFailed() ||
                    activity.isAlreadyInstalled()
                    )
            {
                detected++;
            }

            // Failures at either the deployment or the install stage add to one failed total.
            if ( activity.isDeploymentFailed() ||  activity.isInstallFailed() ) {
                failed++;
            }

            // A completed deployment still counts as running, because the install step has not yet
            // finished.
            if ( activity.isDeploying() ||
                    activity.isDeploymentCompleted() ||
                    activity.isInstalling()
                    )
            {
                running++;
            }

            if (activity.isInstallCompleted())
                deployed++;

            // contains compares by equals, so only activities whose state is one of the seven
            // listed states get a DTO entry.
            if ( statusesList.contains(activity.getActivityState()) ) {
                summary.getActivities().add(
                    new DeploymentActivityDTO(
                        activity.getIpAddress(),
                        activity.getHostName(),
                        activity.getStatus(),
                        activity.getLastUpdated()));
            }

        }

        summary.setTaskStatus( task.getStatus() );
        summary.setPossibleComputers( task.getActivities().size() );
        
        summary.setDeployed( deployed );
        summary.setDetected( detected );
        summary.setTasksRunning( running );
        summary.setTasksSkipped(skipped);
        summary.setTasksFailed(failed);

        summary.setDeploymentSource( task.getDeploymentSource());
        summary.setPackageName( task.getPackageSource().getSource() );

        // For example, a task created on the last day of a month with 5 expiry days expires on the
        // 5th of the next month, formatted yyyy-MM-dd. The createdDate must be non-null here.
        summary.setExpires( sdf.format( addDays( task.getCreatedDate(), task.getExpiryDays() ) ) );

        // When there is no start date, the summary's startedDate keeps its default value.
        if ( task.getStartedDate() != null )
            summary.setStartedDate( task.getStartedDate() );

        summary.setLastUpdated( task.getLastUpdated() );
        summary.setCreatedDate( task.getCreatedDate() );
        summary.setNextRunDate( task.getNextRunDate() );

        return summary;
    }

    private Date addDays(Date date, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar.add carries over month and year boundaries, and a negative day count moves the
        // date backwards.
        cal.add(Calendar.DATE, days);
        return cal.getTime();
    }
}
