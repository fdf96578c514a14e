/*
 * Decides at startup whether an earlier scan was interrupted by reading the lock file that
 * ProgressManager writes. init must run first; it reads the file and, when fewer containers were
 * processed than the stored total, remembers the last processed id. On StartupEvent the bean posts
 * ScanResumeEvent with that id, and posts PartialScanEvent when a scan start container is
 * configured. The lock file is removed on ScanFinishEvent, or at bean destruction when it shows
 * every container processed.
 */
package com.welvolin.continuity.util.datahealth.progress;

import com.welvolin.continuity.util.datahealth.Config;
import com.welvolin.continuity.util.datahealth.event.PartialScanEvent;
import com.welvolin.continuity.util.datahealth.event.ScanFinishEvent;
import com.welvolin.continuity.util.datahealth.event.ScanResumeEvent;
import com.welvolin.continuity.util.datahealth.event.StartupEvent;
import com.welvolin.continuity.util.datahealth.utils.SerializeUtils;
import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Singleton bean that is used to read lock file. If lock file is present
 * and the number of processed containers is less than the total number of
 * containers, then resume from an advised container.
 */
@Component
public class ResumeManager implements DisposableBean {

    private static final Logger LOG = Logger.getGlobal();

    /**
     * Last container id read from the lock file; it only matters when resuming is true.
     */
    private Integer lastProcessedContainer = 0;
    private AtomicBoolean resuming = new AtomicBoolean(false);
    private File lockFile;
    private Config config;
    private EventBus eventBus;

    @Autowired
    public ResumeManager(Config config, EventBus eventBus) {
        this.config = config;
        this.eventBus = eventBus;
    }

    public void init() {
        this.lockFile = new File(config.getWorkingDir(), "datahealth.lck");

        // A missing or empty lock file means there is no interrupted scan to resume.
        if (lockFile.exists() && FileUtils.sizeOf(lockFile) > 0) {
            LOG.finer(String.format("Lock file '%s' detected", lockFile.getName()));
            // Read progress content
            ProgressContent progressContent = new ProgressContent();
            try {
                progressContent = SerializeUtils.readFromDisk(lockFile);
            } catch (Exception e) {
                LOG.severe(String.format("Lock file has become corrupted. Please delete '%s' and restart", lockFile.getAbsolutePath()));
            }

            // For example, 30 processed of 40 sets resuming with the stored id, while 40 of 40
            // leaves the default state.
            if (!allContainersProcessed(progressContent)) {
                resuming.set(true);
                lastProcessedContainer = progressContent.getLastProcessedContainer();
            }
        }
    }

    @Subscribe
    public void start(StartupEvent event) {
        if (resuming.get()) {
            // Posted on startup so ProgressManager reloads the persisted state and logs where the
            // scan continues.
            eventBus.post(new ScanResumeEvent(lastProcessedContainer));
        }

        // Independent of resuming: both events can be posted on the same startup.
        if (config.getScanContainerFrom() != null) {
            eventBus.post(new PartialScanEvent(config.getScanContainerFrom(), config.getScanContainerTo()));
        }
    }

    @Subscribe
    public void stop(ScanFinishEvent event) {
        try {
            FileUtils.forceDelete(lockFile);
            // Reset only after the delete succeeds; a failed delete leaves the old id in place.
            lastProcessedContainer = 0;
        } catch (IOException e) {
            LOG.severe("Unable to delete lock file: " + e.getMessage());
        }
    }

    @Override
    public void destroy() throws Exception {
        // An incomplete lock file is kept at shutdown so the next start can resume from it.
        if (!lockFile.exists()) {
            return;
        }
        // Read progress content
        ProgressContent progressContent = SerializeUtils.readFromDisk(lockFile);
        if (allContainersProcessed(progressContent)) {
            FileUtils.forceDelete(lockFile);
        }
    }

    private boolean allContainersProcessed(ProgressContent progressContent) {
        // Uses >= so a processed count above the stored total also counts as finished.
        return progressContent.getTotalContainerProcessedCount() >= progressContent.getTotalContainerCount();
    }

}
