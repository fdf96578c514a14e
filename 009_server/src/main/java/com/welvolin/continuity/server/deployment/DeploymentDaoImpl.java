/*
 * Stores and queries deployment tasks and their activities through Spring's HibernateTemplate,
 * extending the generic HibernateDao bound to DeploymentTask. Both save paths stamp lastUpdated
 * before writing. Activity status changes and the reset of running tasks go through bulk HQL
 * updates run inside HibernateCallback sessions. State groups shape every query: IDLE and RUNNING
 * count as running, CANCELLED, COMPLETED and FAILED count as completed, and an activity is
 * finished once it reaches one of four terminal states. Task completion is derived from that last
 * rule. getNextEligibleTask and rescheduleAnyIdleTasks work only on IDLE tasks, so tasks reset by
 * transitionAnyPreviouslyRunningTasks become eligible for both.
 */
package com.welvolin.continuity.server.deployment;

import com.welvolin.continuity.core.domain.deployment.DeploymentActivity;
import com.welvolin.continuity.core.domain.deployment.DeploymentActivityState;
import com.welvolin.continuity.core.domain.deployment.DeploymentInterval;
import com.welvolin.continuity.core.domain.deployment.DeploymentTask;
import com.welvolin.continuity.core.domain.deployment.DeploymentTaskState;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;
import com.welvolin.continuity.core.resource.hibernate.HibernateDao;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;

public class DeploymentDaoImpl extends HibernateDao<DeploymentTask> implements DeploymentDao
{
    public DeploymentDaoImpl() {
        // Binds the generic base DAO to the DeploymentTask entity, so its inherited lookups and
        // deletes target that type.
        super(DeploymentTask.class);
    }

    public DeploymentTask save( DeploymentTask ds ) throws DaoException
    {
        // The timestamp is set on the passed object before the base save, so the caller's instance
        // carries the new value as well.
        ds.setLastUpdated( new Date() );
        return super.save(ds);
    }

    public List<DeploymentTask> listRunningTasks()
        throws DaoException
    {
        // "Running" deliberately includes IDLE tasks, meaning tasks waiting for their next run,
        // alongside ones currently executing.
        return (List<DeploymentTask>) getHibernateTemplate().find(
                "select dt from DeploymentTask dt where dt.status.state in (?,?)",
                new Object[] { DeploymentTaskState.IDLE, DeploymentTaskState.RUNNING });
    }

    public List<DeploymentTask> listCompletedTasks()
            throws DaoException
    {
        return (List<DeploymentTask>) getHibernateTemplate().find(
                "select dt from DeploymentTask dt where dt.status.state in (?,?,?)",
                new Object[] { DeploymentTaskState.CANCELLED, DeploymentTaskState.COMPLETED, DeploymentTaskState.FAILED });
    }

    public boolean isTaskCompleted( int taskId )
            throws DaoException
    {
        // the task is complete once none of its activities remain unfinished
        return listUnfinishedDeploymentActivities( taskId ).size() == 0;
    }

    /**
     * With these joins, a task with no activities, or an id with no task, yields an empty list, so
     * isTaskCompleted reports true for it.
     */
    public List<DeploymentActivity> listUnfinishedDeploymentActivities( int taskId )
            throws DaoException
    {
        // The four excluded states are the terminal ones, and everything else counts as
        // unfinished. The inner join fetch loads each activity's task in the same query.
        String query =
            "select da from DeploymentTask dt left join dt.activities as da inner join fetch da.deploymentTask where dt.id = ? and da.status.activityState not in (?,?,?,?)";

        return (List<DeploymentActivity>) getHibernateTemplate().find(
                query,
                new Object[] { taskId,
                               DeploymentActivityState.INSTALLING_COMPLETED,
                               DeploymentActivityState.INSTALLING_FAILED,
                               DeploymentActivityState.INSTALLING_SKIPPED,
                               DeploymentActivityState.DEPLOYMENT_FAILED
                });
    }

    public DeploymentActivity retrieveDeploymentActivity( int id )
    {
        // Hibernate's get returns null when no activity has this id, rather than throwing.
        return getHibernateTemplate().get( DeploymentActivity.class, new Integer( id ));
    }

    public DeploymentActivity saveDeploymentActivity( DeploymentActivity activity )
    {
        activity.setLastUpdated( new Date() );
        // merge copies the state onto a session-managed instance and returns it, so callers should
        // keep using the returned object, not the argument.
        return getHibernateTemplate().merge( activity );
    }

    public List<DeploymentActivity> listTaskActivities( int taskId )
                throws DaoException
    {
        // Results follow sortIndex, giving callers a stable activity order.
        return (List<DeploymentActivity>) getHibernateTemplate().find(
                "SELECT da FROM DeploymentTask dt LEFT JOIN dt.activities as da WHERE dt.id = ? ORDER BY da.sortIndex",
                taskId );
    }

    public void updateDeploymentActivityStatus( final Integer activityId,
                                                final DeploymentActivityState status,
                                                final Long exitCode,
                                                final String reason,
                                                final String detail )
    {
        getHibernateTemplate().execute( new HibernateCallback() {
            public Object doInHibernate( Session session )
                    throws HibernateException, SQLException
            {
                logger.debug(String.format("Updating deploy activity '%s' to state '%s' and reason '%s'.", activityId, status, reason));
                // A bulk HQL update writes straight to the database, so a DeploymentActivity
                // already loaded in a session keeps its old status until reloaded.
                session
                    .createQuery(
                        "update DeploymentActivity set status.activityState = :state, lastUpdated = :lastUpdated, status.exitCode = :exitCode, status.reason = :reason, status.detail = :detail where id = :activityId" )
                    .setParameter( "state", status.name() )
                    .setParameter( "lastUpdated", new Date() )
                    .setInteger( "activityId", activityId )
                    .setParameter( "exitCode", exitCode, Hibernate.LONG )
                    .setString( "reason", reason )
                    .setString( "detail", detail)
                    .executeUpdate();
                return null;
            }
        } );
    }

    public DeploymentTask getNextEligibleTask( final Date currentDate )
    {
        return (DeploymentTask)getHibernateTemplate().execute(new HibernateCallback() {
                public DeploymentTask doInHibernate( Session session )
                        throws HibernateException, SQLException
                {
                    // Only IDLE tasks whose nextRunDate has passed or is unset qualify. The
                    // earliest nextRunDate wins, with ties going to the least recently updated
                    // task.
                    List<DeploymentTask> resultList = session.createQuery(
                        "select distinct dt from DeploymentTask as dt left join fetch dt.activities where (dt.status.state = :idle) " +
                        "AND (dt.nextRunDate <= :currentDate OR dt.nextRunDate = NULL) ORDER BY dt.nextRunDate, dt.lastUpdated " )
                        .setMaxResults( 1 )
                        .setParameter("idle", DeploymentTaskState.IDLE)
                        .setParameter("currentDate", currentDate).list();

                    // Returns null when no idle task is due, so callers must handle the absent
                    // case.
                    if ( resultList.size() > 0 ) {
                        DeploymentTask task = resultList.get( 0 );
                        return task;
                    }
                    return null;
                }
            });
    }

    public void transitionAnyPreviouslyRunningTasks()
    {
        getHibernateTemplate().execute(new HibernateCallback() {

            public Object doInHibernate( Session session )
                    throws HibernateException, SQLException
            {
                // Resets every RUNNING task to IDLE in one bulk statement. The new state is bound
                // by name while the current state is bound as the enum.
                int updatedRows =
                    session
                    .createQuery( "update DeploymentTask set status.state = :new_state where status.state = :current_state")
                    .setParameter( "new_state", DeploymentTaskState.IDLE.name() )
                    .setParameter( "current_state", DeploymentTaskState.RUNNING )
                    .executeUpdate();
                
                // The log line appears only when at least one row changed, for example
                // "Transitioned '3' ..." after three tasks were reset.
                if ( updatedRows > 0 )
                {
                    logger.info(String.format("Transitioned '%d' previously running tasks back to idle state.", updatedRows));
                }

                return null;
            }
        });
    }

    /**
     * @param deploymentInterval interval used to reschedule each idle task.
     */
    public void rescheduleAnyIdleTasks( DeploymentInterval deploymentInterval )
    {
        // Loads every IDLE task and lets each entity apply the interval through its own idle()
        // method.
        List<DeploymentTask> tasks = (List<DeploymentTask>) getHibernateTemplate().find(
                "select dt from DeploymentTask dt where dt.status.state in (?)",
                new Object[] { DeploymentTaskState.IDLE });

        for ( DeploymentTask task : tasks )
        {
            task.idle( deploymentInterval );
        }

        // Logging is skipped when no idle tasks were found.
        if ( tasks.size() > 0 )
            logger.info(String.format("Rescheduled '%d' idle tasks.", tasks.size()));
    }

    public List<DeploymentActivity> findTaskActivitiesByHostname( final int id, final String hostname )
    {
        return getHibernateTemplate().executeFind(new HibernateCallback() {

            public Object doInHibernate( Session session )
                    throws HibernateException, SQLException
            {
                // LIKE means any % or _ in hostname acts as a wildcard; a plain name matches like
                // an equality test.
                Query qry = session.createQuery(
                        "SELECT a FROM DeploymentActivity a " +
                        "WHERE a.deploymentTask.id = :id " +
                        "AND a.hostName LIKE :hostname"
                    );

                qry.setParameter( "id", id );
                qry.setParameter( "hostname", hostname );

                return qry.list();
            }
        });
    }
}
