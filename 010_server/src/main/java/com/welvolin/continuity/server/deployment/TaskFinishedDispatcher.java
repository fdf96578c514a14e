/*
 * Handles a client's report that a deployment activity's installation has ended. The handler reads
 * the activity id, an exit code and a reason from the request and loads the matching deployment
 * activity. The request's status then chooses the branch: the server-OS skip code marks the
 * activity skipped, and any other status records the exit code, the reason and a Windows error
 * text derived from the exit code. The activity is then saved and its deployment task completed in
 * one transaction. The response is 400 for a malformed request or an unknown activity, 500 with
 * the stack trace when saving fails, and 200 "OK" otherwise.
 */
package com.welvolin.continuity.server.deployment;

import com.welvolin.continuity.core.domain.deployment.DeploymentActivity;
import com.welvolin.continuity.core.domain.deployment.DeploymentActivityReasonState;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;
import com.welvolin.continuity.server.deployment.message.TaskExecutionFinishedRequest;
import com.welvolin.continuity.server.deployment.message.TaskExecutionFinishedResponse;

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
 * Receives a notification that the activity has finished installation. See {@link #FINISHED} for mapped resource pattern.
 * 
 */
@Component
public class TaskFinishedDispatcher extends BaseTaskDispatcher<TaskExecutionFinishedRequest, TaskExecutionFinishedResponse> {

    /**
     * Matches the path with or without a trailing .php, for example /notification/finished and
     * /notification/finished.php.
     */
    public static final String FINISHED = "/notification/finished(\\.php)?";

    @Autowired
    private TaskLifeCycleManager taskLifeCycleManager;

    @Autowired
    private PlatformTransactionManager platformTransactionManager;

    /**
     * The no-argument form relies on the autowired fields for its collaborators.
     */
    public TaskFinishedDispatcher() {
        super();
    }

    /**
     * Sets the collaborators directly instead of through field injection.
     */
    public TaskFinishedDispatcher(final DeploymentDao deploymentDao, final TaskLifeCycleManager taskLifeCycleManager,
            final PlatformTransactionManager platformTransactionManager) {
        super(deploymentDao);
        this.taskLifeCycleManager = taskLifeCycleManager;
        this.platformTransactionManager = platformTransactionManager;
    }

    @Override
    protected TaskExecutionFinishedResponse handle(final TaskExecutionFinishedRequest message) {
        Integer id;
        try {
            id = extractId(message);
        } catch (Exception e) {
            return response(HttpServletResponse.SC_BAD_REQUEST, "The task finished request is not well formatted.");
        }

        // The exit code is read inside its own try, so an exception while reading it becomes a
        // 400.
        final long exitCode;
        try {
            exitCode = message.getExitCode();
        } catch (Exception e) {
            return response(HttpServletResponse.SC_BAD_REQUEST, "The task finished request is not well formatted.");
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

        // status 902 marks the installation as skipped because the server OS is excluded
        if (message.getStatus() == SERVER_OS_SKIPPED_ERROR_CODE) {
            // In the skip branch only the reason state is set on the activity. The exit code and
            // reason from the request are not stored, although they are still logged below.
            activity.installingSkipped(DeploymentActivityReasonState.INSTALLING_SKIPPED_SERVER_OS_EXCLUDED);
        } else {
            // Records the exit code on this activity
            activity.exitCode(exitCode, reason, getWindowsErrorMessage(exitCode));
        }
        
        // PROPAGATION_REQUIRED reuses a surrounding transaction or starts a new one, so saving the
        // activity and completing its task commit or roll back as one unit.
        try {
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
                        // Wrapping checked exceptions lets them leave doInTransaction. The runtime
                        // exception triggers the rollback and turns into a 500 in the outer catch.
                        throw new RuntimeException("Unable to finish task dispatching", e);
                    }
                }
            });
        } catch (Exception e) {
            return response(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, captureStackTrace(e));
        }

        // This runs only after a successful commit. For a skipped activity it still logs the exit
        // code that was sent.
        LOG.info(String.format("Received task finished notification from '%s' with exit code '%d' and reason '%s'", activity.getHostName(),
                exitCode, reason));
        return response(HttpServletResponse.SC_OK, "OK");
    }

    /**
     * Completes the activity's deployment task on every call, identified by the id of the task the
     * activity belongs to.
     */
    private void completeDeploymentTaskIfApplicable(DeploymentActivity activity) throws DaoException {
        taskLifeCycleManager.complete(activity.getDeploymentTask().getId());
    }

    @Override
    public Pattern getResourcePattern() {
        return Pattern.compile(FINISHED);
    }

}
