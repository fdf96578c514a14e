package com.welvolin.continuity.server.deployment;

import com.welvolin.continuity.core.domain.deployment.DeploymentActivity;
import com.welvolin.continuity.core.domain.deployment.DeploymentActivityReasonState;
import com.welvolin.continuity.server.deployment.message.ComputerNames;
import com.welvolin.continuity.server.deployment.message.Context;
import com.welvolin.continuity.server.deployment.message.TaskExecutionStartedRequest;
import com.welvolin.continuity.server.deployment.message.TaskExecutionStartedResponse;

import java.util.List;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

/**
 * Receives a notification that the installation is being executed. See {@link #STARTED} for mapped resource pattern.
 * <p>
 * Only a single installation is allowed for each combination of task and host name. When there is at least one activity of the same task
 * for this host name that is busy or installed, the request is rejected with HTTP 403 (Forbidden).
 * </p>
 * <p>
 * Algorithm overview:
 * <p>
 * <ul>
 * <li>Check if this computer name is already busy or installed for the task. If it is, mark the activity skipped and reject the request with
 * 403, otherwise
 * <li>Mark it installing
 * </ul>
 * </p>
 * <p>
 * It fail with SC_BAD_REQUEST when it is unable to parse the message or if the token is not valid for this task.
 * </p>
 * 
 */
@Component
public class TaskStartedDispatcher extends BaseTaskDispatcher<TaskExecutionStartedRequest, TaskExecutionStartedResponse> {

    public static final String STARTED = "/notification/started(\\.php)?";
    private Logger log = Logger.getLogger(TaskStartedDispatcher.class);

    public TaskStartedDispatcher() {
        super();
    }

    public TaskStartedDispatcher(final DeploymentDao deploymentDao) {
        super(deploymentDao);
    }

    @Override
    protected TaskExecutionStartedResponse handle(final TaskExecutionStartedRequest message) {
        Integer id;
        String hostname;
        try {
            id = extractId(message);
            hostname = extractHostname(message);
        } catch (Exception e) {
            return response(HttpServletResponse.SC_BAD_REQUEST, "The task started request is not well formatted.");
        }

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

        boolean alreadyInstalled = isAlreadyInstalled(hostname, activity);
        if (alreadyInstalled) {
            log.debug(String.format("Marking activity # %d, IP: %s, Hostname: %s as skipped. Host already installed", activity.getId(),
                    activity.getIpAddress(), hostname));
            activity.setHostName(hostname);
            activity
                    .installingSkipped(DeploymentActivityReasonState.INSTALLING_SKIPPED_TARGET_BUSY_INSTALLING_OR_ALREADY_INSTALLED);
        } else {
            // Marks this activity as installing
            try {
                activity.installing(hostname);
            } catch (Exception e) {
                return response(HttpServletResponse.SC_BAD_REQUEST, e.getMessage());
            }
        }
        try {
            deploymentDao.saveDeploymentActivity(activity);
        } catch (Exception e) {
            return response(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, captureStackTrace(e));
        }
        if (alreadyInstalled) {
            return response(HttpServletResponse.SC_FORBIDDEN, "Host already installed");
        }
        LOG.info(String.format("Received task installing notification from '%s'", activity.getHostName()));
        return response(HttpServletResponse.SC_OK, "OK");
    }

    private boolean isAlreadyInstalled(String hostname, final DeploymentActivity activity) {
        boolean isSameHost = false;
        List<DeploymentActivity> activityList = deploymentDao.findTaskActivitiesByHostname(activity.getDeploymentTask().getId(), hostname);
        for (DeploymentActivity act : activityList) {
            if (act.isBusyOrInstalled()) {
                isSameHost = true;
            }
        }
        return isSameHost;
    }

    private String extractHostname(TaskExecutionStartedRequest taskExecutionStartedRequest) {
        String hostname = null;

        Context context = taskExecutionStartedRequest.getContext();
        if (context != null) {
            ComputerNames computerNames = context.getComputerNames();
            if (computerNames != null) {
                StringBuilder sb = new StringBuilder();
                String dnsDomain = computerNames.getDnsDomain();
                if (StringUtils.isNotBlank(dnsDomain)) {
                    sb.append(dnsDomain).append("\\");
                }
                String dnsHostname = computerNames.getDnsHostname();
                if (StringUtils.isNotBlank(dnsHostname)) {
                    sb.append(dnsHostname);
                }
                hostname = sb.toString();
            }
        }

        return hostname;
    }

    @Override
    public Pattern getResourcePattern() {
        return Pattern.compile(STARTED);
    }
}
