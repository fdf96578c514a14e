/*
 * Triggers a single run of ServerProcessorJob when runOnce is called with the once-off flag set.
 * After the run, ServerPostProcessingEvent clears the flag in Config and in configuration.ini, so
 * later runs in this process and a restart do not repeat it. On EmailSendEvent it posts
 * ShutdownEvent when no scheduler is enabled.
 */
package com.welvolin.continuity.util.datahealth.schedule;

import com.welvolin.continuity.util.datahealth.Config;
import com.welvolin.continuity.util.datahealth.event.EmailSendEvent;
import com.welvolin.continuity.util.datahealth.event.ServerPostProcessingEvent;
import com.welvolin.continuity.util.datahealth.event.ShutdownEvent;
import com.welvolin.continuity.util.datahealth.server.ServerProcessorJob;
import com.welvolin.continuity.util.datahealth.utils.Msg;
import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Responsible for forcing a once-off job run.
 */
@Component
public class OnceOffJobRun {

    private static final Logger LOG = Logger.getGlobal();

    private Config config;
    private EventBus eventBus;
    private ServerProcessorJob serverProcessorJob;

    /**
     * Constructor.
     *
     * @param config config
     * @param serverProcessorJob job
     */
    @Autowired
    public OnceOffJobRun(Config config, EventBus eventBus, ServerProcessorJob serverProcessorJob) {
        this.config = config;
        this.eventBus = eventBus;
        this.serverProcessorJob = serverProcessorJob;
    }

    /**
     * If {@link Config#isOnceOffJobRunEnabled()} is true, then
     * forcibly run the {@link ServerProcessorJob}.
     */
    public void runOnce() {
        if (config.isOnceOffJobRunEnabled()) {
            LOG.fine("Forcing a once off job run...");
            // Runs the job on the calling thread, so runOnce returns only after the job has
            // finished.
            serverProcessorJob.run();
        }
    }

    /**
     * Reset once off property
     */
    @Subscribe
    public void close(ServerPostProcessingEvent event) {
        if (config.isOnceOffJobRunEnabled()) {
            // Clearing the flag in memory first means later checks in this process see false even
            // if the file update below fails.
            config.setOnceOffJobRunEnabled(false);
            LOG.fine(String.format("Resetting config property '%s'=false to avoid subsequent once-off runs", "datahealth.onceoff.job.run.enabled"));
            resetOnceOffRunConfigProperty();
        }
    }

    @Subscribe
    public void finalize(EmailSendEvent event) {
        // With the scheduler disabled there is no further run, so the email step ends the
        // application by posting ShutdownEvent.
        if (!config.isSchedulerEnabled()) {
            LOG.info(Msg.getString("msg.scheduler.no.further.run.schedules"));
            eventBus.post(new ShutdownEvent());
        }
    }

    /**
     * Replace the once off config property in configuration.ini to ensure
     * that it's run only once.
     */
    private void resetOnceOffRunConfigProperty() {
        // A relative path, so it is resolved against the process's current working directory.
        File configProperties = new File("configuration.ini");
        // Without the file there is nothing to persist; only the in-memory flag is changed.
        if (!configProperties.exists()) {
            return;
        }

        try {
            String propertyContents = FileUtils.readFileToString(configProperties);
            // An exact text replacement: only the form with no spaces around "=" matches, so
            // "datahealth.onceoff.job.run.enabled = true" would stay unchanged.
            propertyContents = StringUtils.replace(
                    propertyContents,
                    "datahealth.onceoff.job.run.enabled=true",
                    "datahealth.onceoff.job.run.enabled=false"
            );
            FileUtils.writeStringToFile(configProperties, propertyContents);
        } catch (IOException e) {
            // A failed write is only logged, and the in-memory flag still reads false for the rest
            // of this process.
            LOG.severe(String.format("Unable to reset '%s': %s", "datahealth.onceoff.job.run.enabled", e.getMessage()));
        }
    }

}
