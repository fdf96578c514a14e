/*
 * Tracks scan progress by reacting to events on a Guava EventBus. It mirrors a ProgressContent
 * into the datahealth.lck file in the working directory, the same file ResumeManager reads at
 * startup, and logs headings, per-container progress, next-run times and a final summary. init
 * must run before any handler, since every lock-file read and write uses the file it sets. In a
 * normal run, scanStart creates fresh state, ContainerRetrievalEvent stores the total, and each
 * ContainerProcessEvent reloads, updates, flushes and logs. ScanFinishEvent then logs the summary
 * and drops the in-memory copy.
 */
package com.welvolin.continuity.util.datahealth.progress;

import com.welvolin.continuity.util.datahealth.Config;
import com.welvolin.continuity.util.datahealth.Constants;
import com.welvolin.continuity.util.datahealth.event.ContainerProcessEvent;
import com.welvolin.continuity.util.datahealth.event.ContainerRetrievalEvent;
import com.welvolin.continuity.util.datahealth.event.ScanFinishEvent;
import com.welvolin.continuity.util.datahealth.event.ScanIdleDisableEvent;
import com.welvolin.continuity.util.datahealth.event.ScanIdleEnableEvent;
import com.welvolin.continuity.util.datahealth.event.ScanResumeEvent;
import com.welvolin.continuity.util.datahealth.event.ScanStartEvent;
import com.welvolin.continuity.util.datahealth.event.ServerPostProcessingEvent;
import com.welvolin.continuity.util.datahealth.event.StartupEvent;
import com.welvolin.continuity.util.datahealth.utils.Msg;
import com.welvolin.continuity.util.datahealth.utils.SerializeUtils;
import com.google.common.eventbus.Subscribe;

import java.io.File;
import java.text.ParseException;
import java.util.Date;
import java.util.logging.Logger;

import org.apache.commons.lang.time.DurationFormatUtils;
import org.quartz.CronExpression;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Keeps track of User progress and display this information in log messages. Progress is persisted to a lock file
 * to ensure continuation after system crashes.
 */
@Component
public class ProgressManager {

    private static final Logger LOG = Logger.getGlobal();

    private Config config;
    /**
     * In-memory progress state: null before the first scan and after each finished scan, and
     * replaced by the disk copy on resume and on every processed container.
     * saveContainerRetrieveCount dereferences it, so a ScanStartEvent or ScanResumeEvent has to
     * come before a ContainerRetrievalEvent.
     */
    private ProgressContent progressContent;
    private File lockFile;
    /**
     * Starts true so the first heading is logged; logHeading clears it and logNextRunInfo sets it
     * again, so the heading is printed once per run cycle.
     */
    private boolean printHeading = true;

    /**
     * Initialise
     *
     * @param config {@link Config}
     */
    @Autowired
    public ProgressManager(Config config) {
        this.config = config;
    }

    /**
     * Must be called before any event arrives; until then lockFile is null.
     */
    public void init() throws Exception {
        this.lockFile = new File(config.getWorkingDir(), "datahealth.lck");
    }

    /**
     * Update progress or unresolved count. Log progress in more detail
     *
     * @param containerProcessEvent {@link ContainerProcessEvent}
     */
    @Subscribe
    public void updateProgress(ContainerProcessEvent containerProcessEvent) {
        // Reloading before incrementing makes the counts build on what the lock file holds; for
        // example, a file with 4 passed and 1 failed plus a valid container gives 5 passed and a
        // processed count of 6.
        progressContent = SerializeUtils.readFromDisk(lockFile);
        if (containerProcessEvent.invalidContainer()) {
            progressContent.incrementTotalUserFailedCount();
        } else {
            progressContent.incrementTotalUserPassedCount();
        }
        // The stored id is what ResumeManager later passes in ScanResumeEvent after a restart.
        progressContent.setLastProcessedContainer(containerProcessEvent.getContainer().getId());

        // Written after every container, so the file's counts and last id match the progress line
        // logged next.
        SerializeUtils.flushToDisk(lockFile, progressContent);
        logProgress(containerProcessEvent);
    }

    @Subscribe
    public void resumeServerProcess(ScanResumeEvent event) {
        // Loads the persisted state so the following retrieval and process events update it; the
        // message shows the next position, e.g. 12 processed of 40 logs 13 of 40.
        progressContent = SerializeUtils.readFromDisk(lockFile);
        LOG.info(
                Msg.getString("msg.resume.from.container",
                        progressContent.getTotalContainerProcessedCount() + 1,
                        progressContent.getTotalContainerCount()));
    }

    /**
     * Update summary upon completion
     *
     * @param scanFinishEvent {@link ScanFinishEvent}
     */
    @Subscribe
    public void scanFinish(ScanFinishEvent scanFinishEvent) {
        // The summary reads the start date and counts from progressContent, so this must run
        // before it is cleared below.
        logSummary(scanFinishEvent.getDate());

        // Clearing makes the next ScanStartEvent build a new ProgressContent with a new start date
        // and zero counts.
        this.progressContent = null;
    }

    @Subscribe
    public void scanStart(ScanStartEvent event) {
        logHeading();

        // Only creates state when none is held, so content already loaded by resumeServerProcess
        // keeps its counts and is not overwritten on disk.
        if (progressContent == null) {
            this.progressContent = new ProgressContent();
            SerializeUtils.flushToDisk(lockFile, this.progressContent);
        }
    }

    @Subscribe
    public void enableIdle(ScanIdleEnableEvent scanIdleEnableEvent) {
        LOG.info(Msg.getString("msg.idle.pausing", config.getIdlePeriodDaysExpression(), config.getIdlePeriodHoursExpression()));
    }

    @Subscribe
    public void disableIdle(ScanIdleDisableEvent scanIdleDisableEvent) {
        LOG.info(Msg.getString("msg.idle.resuming", config.getIdlePeriodDaysExpression(), config.getIdlePeriodHoursExpression()));
    }

    @Subscribe
    public void saveContainerRetrieveCount(ContainerRetrievalEvent containerRetrievalEvent) {
        // setTotalContainerCount only accepts a value while the total is still null, so a freshly
        // created content takes this count and a loaded one that already has a total keeps it.
        progressContent.setTotalContainerCount(containerRetrievalEvent.getContainerCount());
        SerializeUtils.flushToDisk(lockFile, progressContent);
    }

    @Subscribe
    public void startup(StartupEvent event) {
        logHeading();
        LOG.info(Msg.getString("msg.scheduler.next.run", getNextScheduledRunDate()));
    }

    @Subscribe
    public void logNextRunInfo(ServerPostProcessingEvent event) {
        // Once-off runs and disabled schedulers have no next run to announce.
        if (config.isOnceOffJobRunEnabled() || !config.isSchedulerEnabled()) {
            return;
        }

        // Re-arms the heading so it is printed again before the next-run message and the next
        // scan.
        printHeading = true;
        logHeading();
        LOG.info(Msg.getString("msg.scheduler.next.run", getNextScheduledRunDate()));
    }

    /**
     * Return a string if {@link CronExpression} was able to determine execute date..
     *
     * @return next execution date, otherwise (NOW)
     */
    private String getNextScheduledRunDate() {
        // "(NOW)" is what callers get for once-off runs and when the cron expression cannot be
        // parsed.
        String result = "(NOW)";

        try {
            if (!config.isOnceOffJobRunEnabled()) {
                CronExpression cronExpression = new CronExpression(config.getRecurringJobCron());
                // Takes the first cron match after the current time and formats it with the report
                // date format.
                result = Constants.REPORT_DATE_FORMAT.format(cronExpression.getNextValidTimeAfter(new Date()));
            }
        } catch (ParseException ignored) {

        }

        return result;
    }

    /**
     * Update User processing progress
     *
     * @param containerProcessEvent {@link com.welvolin.continuity.util.datahealth.event.ContainerProcessEvent}
     */
    private void logProgress(ContainerProcessEvent containerProcessEvent) {
        String status = containerProcessEvent.invalidContainer() ? "FAILED" : "PASS";

        LOG.info(Msg.getString(
                "msg.container.processing.progress",
                status,
                progressContent.getTotalContainerProcessedCount(),
                progressContent.getTotalContainerCount(),
                containerProcessEvent.getContainer().toShortString()
        ));
        LOG.fine("");
    }

    /**
     * Log heading to notify user that check is in progress
     */
    private void logHeading() {
        // Skips the heading when it has already been printed in this cycle.
        if (!printHeading) {
            return;
        }
        LOG.info(Msg.getString("msg.global.init.heading"));
        printHeading = false;
    }

    /**
     * Log Summary
     */
    private void logSummary(Date completionDate) {
        LOG.info(Msg.getString("msg.global.summary.heading", Constants.REPORT_DATE_FORMAT.format(progressContent.getStartDate())));
        LOG.info(Msg.getString("msg.global.summary.total.users", progressContent.getTotalContainerCount()));
        LOG.info(Msg.getString("msg.global.summary.total.pass", progressContent.getTotalContainerPassedCount()));
        LOG.info(Msg.getString("msg.global.summary.total.fail", progressContent.getTotalContainerFailedCount()));
        // Elapsed time from the scan start to the completion date, formatted as H:mm:ss.SSS; for
        // example, 1 h 2 min 3.004 s gives 1:02:03.004.
        LOG.info(Msg.getString("msg.global.summary.total.time", DurationFormatUtils.formatPeriod(progressContent.getStartDate().getTime(), completionDate.getTime(), "H:mm:ss.SSS")));
        LOG.info(Msg.getString("msg.global.summary.footer"));
    }
}
