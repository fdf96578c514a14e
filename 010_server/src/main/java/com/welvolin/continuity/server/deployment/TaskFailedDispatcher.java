/*
 * Handles a client's report that a deployment activity's installation failed. The handler reads
 * the activity id, a numeric status and a reason from the request, loads the matching deployment
 * activity, and marks it failed with the status, the reason and a Windows error text looked up
 * from the status. It then saves the activity and completes its deployment task inside one
 * transaction. A malformed request or an unknown activity gets 400, a failure while saving gets
 * 500 with the stack trace as its message, and success gets 200 "OK".
 */
package com.welvolin.continuity.server.deployment;

import com.welvolin.continuity.core.domain.deployment.DeploymentActivity;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;
import com.welvolin.continuity.server.deployment.message.TaskExecutionFailedRequest;
import com.welvolin.continuity.server.deployment.message.TaskExecutionFailedResponse;

import java.util.regex.Pattern;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Receives a notification that a error/failure occurred. See {@link #FAILED} for mapped resource pattern.
 * 
 */
@Component
public class TaskFailedDispatcher extends BaseTaskDispatcher<TaskExecutionFailedRequest, TaskExecutionFailedResponse> {

    /**
     * The optional group lets both /notification/failed and /notification/failed.php reach this
     * dispatcher.
     */
    public static final String FAILED = "/notification/failed(\\.php)?";

    @Autowired
    private TaskLifeCycleManager taskLifeCycleManager;

    @Autowired
    private PlatformTransactionManager platformTransactionManager;

    /**
     * The no-argument form leaves the collaborators to be filled in through the autowired fields.
     */
    public TaskFailedDispatcher() {
        super();
    }

    /**
     * Sets the same collaborators directly instead of relying on field injection.
     */
    public TaskFailedDispatcher(final DeploymentDao deploymentDao, final TaskLifeCycleManager taskLifeCycleManager,
            final PlatformTransactionManager platformTransactionManager) {
        super(deploymentDao);
        this.taskLifeCycleManager = taskLifeCycleManager;
        this.platformTransactionManager = platformTransactionManager;
    }

    @Override
    protected TaskExecutionFailedResponse handle(final TaskExecutionFailedRequest message) {
        Integer id;
        try {
            id = extractId(message);
        } catch (Exception e) {
            return response(HttpServletResponse.SC_BAD_REQUEST, "The task failed request is not well formatted.");
        }

        // Reading the status has its own try, so any exception thrown while reading it becomes a
        // 400 and does not escape the handler.
        final long status;
        try {
            status = message.getStatus();
        } catch (Exception e) {
            return response(HttpServletResponse.SC_BAD_REQUEST, "The task failed request is not well formatted.");
        }
        String reason = message.getReason();

        // Checks if token refers to a valid task
        final DeploymentActivity activity;
        try {
            activity = deploymentDao.retrieveDeploymentActivity(id);
            if (activity == null) {
                return response(HttpServletResponse.SC_BAD_REQUEST, "The token does not refer to a valid task.");
            }
        } catch (Exception e) {
            // we need to be conservative here, we don't know the reason this call failed
            return response(HttpServletResponse.SC_BAD_REQUEST, "The token does not refer to a valid task.");
        }

        // The activity is changed in memory before the transaction starts. If saving or completing
        // then throws, the handler returns 500 and the change is rolled back.
        activity.installingFailed(status, reason, getWindowsErrorMessage(status));

        try {
            // PROPAGATION_REQUIRED joins a surrounding transaction if there is one and otherwise
            // starts a new one, so the save and the task completion commit or roll back together.
            TransactionTemplate tx = new TransactionTemplate(platformTransactionManager, new DefaultTransactionDefinition(
                    TransactionDefinition.PROPAGATION_REQUIRED));
            tx.execute(new TransactionCallback() {
                @Override
                public Object doInTransaction(final TransactionStatus status) {
                    try {
                        deploymentDao.saveDeploymentActivity(activity);
                        completeDeploymentTaskIfApplicable(activity);
                        return true;
                    } catch (Exception e) {
                        // doInTransaction cannot throw checked exceptions, so they are wrapped
                        // here. The runtime exception makes the template roll back and is caught
                        // by the outer catch.
                        throw new RuntimeException("Unable to finish task dispatching", e);
                    }
                }
            });
        } catch (Exception e) {
            return response(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, captureStackTrace(e));
        }

        // This is logged only after the transaction succeeds, so failed saves never reach the log.
        LOG.info(String.format("Received task failed notification from '%s' with exit code '%d' and reason '%s'", activity.getHostName(),
                status, reason));
        return response(HttpServletResponse.SC_OK, "OK");
    }

    /**
     * Completes the task that the activity belongs to on every call, using the id of the
     * activity's deployment task.
     */
    private void completeDeploymentTaskIfApplicable(DeploymentActivity activity) throws DaoException {
        taskLifeCycleManager.complete(activity.getDeploymentTask().getId());
    }

    @Override
    public Pattern getResourcePattern() {
        return Pattern.compile(FAILED);
    }
}
