/*
 * Contract for storing and querying deployment tasks and their activities: saving, loading and
 * deleting tasks, listing them by state group, checking whether a task still has unfinished
 * activities, and updating an activity's status. It also covers scheduling, which means picking
 * the next task due to run, resetting tasks left running, and rescheduling idle tasks against a
 * deployment interval. The first eight methods declare DaoException; the other seven declare no
 * checked exception.
 */
package com.welvolin.continuity.server.deployment;

import com.welvolin.continuity.core.domain.deployment.DeploymentActivity;
import com.welvolin.continuity.core.domain.deployment.DeploymentActivityState;
import com.welvolin.continuity.core.domain.deployment.DeploymentInterval;
import com.welvolin.continuity.core.domain.deployment.DeploymentTask;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;

import java.util.Date;
import java.util.List;

public interface DeploymentDao
{
    DeploymentTask save( DeploymentTask ds )
            throws DaoException;

    DeploymentTask retrieveById( int id )
            throws DaoException;

    void delete( DeploymentTask ds )
            throws DaoException;

    List<DeploymentTask> listRunningTasks()
            throws DaoException;

    List<DeploymentTask> listCompletedTasks()
            throws DaoException;

    boolean isTaskCompleted( int taskId )
            throws DaoException;

    List<DeploymentActivity> listUnfinishedDeploymentActivities( int taskId )
            throws DaoException;

    List<DeploymentActivity> listTaskActivities( int taskId )
            throws DaoException;

    public DeploymentActivity retrieveDeploymentActivity( int id );

    public DeploymentActivity saveDeploymentActivity( DeploymentActivity activity );

    /**
     * The exit code, reason and detail are boxed or object types, so each may be passed as null.
     */
    public void updateDeploymentActivityStatus( Integer activityId,
                                                DeploymentActivityState state,
                                                Long exitCode,
                                                String reason,
                                                String detail );

    /**
     * The caller supplies the reference time, so "due" is judged against this date rather than the
     * clock at query time.
     */
    public DeploymentTask getNextEligibleTask( Date date );

    void transitionAnyPreviouslyRunningTasks();

    void rescheduleAnyIdleTasks( DeploymentInterval deploymentInterval );

    List<DeploymentActivity> findTaskActivitiesByHostname( int id, String hostname );
}
