/*
 * Fetches the server policy from the remote configuration service and reports the server mode to
 * the task listener. It copies mode, key policy, server id and the deduplication flag into the
 * setup model, then routes setup to user-details configuration. A null policy aborts setup with a
 * SetupException. Any other failure is reduced to its root cause. In silent setup the root cause
 * is thrown as a SetupException. In interactive setup, host and connection errors are shown in a
 * dialog and anything else goes to the application's uncaught-exception handler. Either way, setup
 * then returns to server discovery to retry.
 */
package com.welvolin.continuity.agent.ui.setup.task;

import com.welvolin.continuity.agent.ApplicationContextHolder;
import com.welvolin.continuity.agent.exceptionhandling.DelegatingExceptionHandler;
import com.welvolin.continuity.agent.exceptionhandling.MessagesDialogExceptionHandler;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.agent.ui.setup.ServerNotYetConfiguredException;
import com.welvolin.continuity.agent.ui.setup.SetupException;
import com.welvolin.continuity.agent.ui.setup.SetupModel;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.ServerPolicy;
import com.welvolin.continuity.server.config.RemoteServerConfigurationService;

import java.net.ConnectException;
import java.net.UnknownHostException;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.springframework.beans.factory.annotation.Required;

/**
 * (Task) Discovers the server policy ({@link Mode}, key policy, id, deduplication) and stores it in the setup model.
 */
public class ConfigureServerTask extends Task {

    private RemoteServerConfigurationService serverConfigurationService;
    private MessagesDialogExceptionHandler exceptionHandler;

    @Required
    public void setServerConfigurationService(RemoteServerConfigurationService serverConfigurationService) {
        this.serverConfigurationService = serverConfigurationService;
    }

    @Required
    public void setExceptionHandler(MessagesDialogExceptionHandler exceptionHandler) {
        this.exceptionHandler = exceptionHandler;
    }

    @Override
    public TaskInstruction performTask(SetupModel setupModel) {
        try {
            discoverServerPolicy(setupModel);
        } catch (ServerNotYetConfiguredException e) {
            // Caught before the generic handler, so an unconfigured server always aborts setup,
            // even interactively, instead of looping back to discovery.
            throw new SetupException(e);
        } catch (Exception e) {
            // getRootCause returns null when e has no cause, so e itself is used. For example, a
            // ConnectException wrapped in a remoting exception yields the ConnectException.
            Throwable rootCause = ExceptionUtils.getRootCause(e) != null ? ExceptionUtils.getRootCause(e) : e;
            if (setupModel.isSilentSetupMode()) {
                throw new SetupException(rootCause);
            } else {
                // These two root causes are shown through the messages dialog handler. The handler
                // receives the root cause, not the wrapping exception.
                if (rootCause instanceof UnknownHostException || rootCause instanceof ConnectException) {
                    exceptionHandler.notifyUserAboutException(Thread.currentThread(), rootCause);
                    return new TaskInstruction("discoverServerTask", setupModel);
                } else {
                    // Other failures go to the application-wide handler; afterwards setup returns
                    // to discoverServerTask to retry.
                    deferToUncaughtExceptionHandler(e);
                    return new TaskInstruction("discoverServerTask", setupModel);
                }
            }
        }
        return new TaskInstruction("configureUserDetailsTask", setupModel);
    }

    private void discoverServerPolicy(SetupModel setupModel)
                throws ServerNotYetConfiguredException {

        fireTaskListener.onMessage(ViewUtil.getMessage("setup.discoveringpolicy"));
        ServerPolicy serverPolicy = serverConfigurationService.getServerPolicy();

        // This exception is caught in performTask and turned into a SetupException.
        if (serverPolicy == null) {
            throw new ServerNotYetConfiguredException("Server policy not set");
        } else {
            log.info("Server key policy : " + serverPolicy.getKeyPolicy());
        }

        // Only INTEGRATED and STANDALONE produce a listener message. Any other mode is still
        // stored below, just without a message.
        if (serverPolicy.getMode() == Mode.INTEGRATED) {
            fireTaskListener.onMessage(ViewUtil.getMessage("setup.servermode.ad"));
        } else if (serverPolicy.getMode() == Mode.STANDALONE) {
            fireTaskListener.onMessage(ViewUtil.getMessage("setup.servermode.standalone"));
        }
        // ConfigureUserDetailsTask reads this mode to decide whether to discover Windows
        // credentials or show the user-details page.
        setupModel.setServerMode(serverPolicy.getMode());
        log.info("Server mode policy: " + serverPolicy.getMode());

        setupModel.setKeyPolicy(serverPolicy.getKeyPolicy());
        log.info("Server id: " + serverPolicy.getUuid());
        setupModel.setServerId(serverPolicy.getUuid());

        log.info("Deduplication enabled: " + serverPolicy.isDedupeEnabled());
        setupModel.setDedupeEnabled(serverPolicy.isDedupeEnabled());
    }

    private void deferToUncaughtExceptionHandler(Exception ex) {
        // The handler is looked up by the bean name "exceptionHandler" from the static application
        // context at call time. It receives the original exception, not the root cause.
        DelegatingExceptionHandler exceptionHandler = ApplicationContextHolder.getApplicationContext()
                    .getBean("exceptionHandler", DelegatingExceptionHandler.class);
        exceptionHandler.uncaughtException(Thread.currentThread(), ex);
    }
}
