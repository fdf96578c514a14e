/*
 * Holds the server the Control Center is connected to and that server's policy, for the
 * rich-client application. Storing a policy logs its settings and then publishes a ContextEvent
 * wrapping a ModeContext, so context listeners learn the new mode, server mode and key policy. The
 * lifecycle advisor sets the server first and the policy second, so the log line can name the
 * server.
 */
package com.welvolin.continuity.controlcenter.main;

import com.welvolin.continuity.controlcenter.config.ModeContext;
import com.welvolin.continuity.controlcenter.domain.Server;
import com.welvolin.continuity.controlcenter.event.ContextEvent;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.core.domain.KeyPolicy;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.ServerMode;
import com.welvolin.continuity.core.domain.ServerPolicy;

import org.apache.log4j.Logger;
import org.springframework.richclient.application.Application;
import org.springframework.richclient.application.ApplicationDescriptor;
import org.springframework.richclient.application.config.ApplicationLifecycleAdvisor;

/**
 * Custom ControlCenter Application
 */
public class ControlCenterApplication extends Application {
    private static final Logger log = Logger.getLogger(ControlCenterApplication.class);
    /**
     * Set on login and cleared to null on logout by the lifecycle advisor; it appears in the log
     * line of setServerPolicy, so it should be set before the policy.
     */
    private Server currentServer;
    private ServerPolicy policy;

    /**
     * {@inheritDoc}
     */
    public ControlCenterApplication() {
    }

    /**
     * {@inheritDoc}
     */
    public ControlCenterApplication(ApplicationDescriptor descriptor, ApplicationLifecycleAdvisor lifecycleAdvisor) {
        super(descriptor, lifecycleAdvisor);
    }

    /**
     * {@inheritDoc}
     */
    public ControlCenterApplication(ApplicationLifecycleAdvisor lifecycleAdvisor) {
        super(lifecycleAdvisor);
    }

    /**
     * Retrieve current connected server object
     *
     * @return Server object
     */
    public Server getCurrentServer() {
        return currentServer;
    }

    /**
     * Set current server
     *
     * @param currentServer Server
     */
    public void setCurrentServer(Server currentServer) {
        this.currentServer = currentServer;
    }

    public void setServerPolicy(ServerPolicy policy) {
        this.policy = policy;

        // Left null when the policy is null, so the published ModeContext then carries three
        // nulls, meaning no configured mode.
        Mode mode = null;
        ServerMode serverMode = null;
        KeyPolicy keyPolicy = null;
        if (policy != null) {
            mode = policy.getMode();
            serverMode = policy.getServerMode();
            keyPolicy = policy.getKeyPolicy();
            boolean generatedKeys = policy.isGenerateKey();
            boolean dedupeEnabled = policy.isDedupeEnabled();

            log.info(String.format(
                    "Connected to server '%s' with:\n\t{mode: %s}\n\t{server mode: %s}\n\t{key policy: %s}\n\t{generated keys: %s}\n\t{deduplication enabled: %s}",
                    currentServer, mode.name(), serverMode.name(), keyPolicy.name(),
                    generatedKeys, dedupeEnabled));
        }

        // Published on every call, a null policy included; the field is assigned first, so a
        // listener calling getServerPolicy sees the new policy.
        ApplicationContextUtils.publishEvent(new ContextEvent(new ModeContext(mode, serverMode, keyPolicy)));
    }

    public ServerPolicy getServerPolicy() {
        return this.policy;
    }
}
