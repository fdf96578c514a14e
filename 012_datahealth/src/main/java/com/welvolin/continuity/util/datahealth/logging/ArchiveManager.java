/*
 * Spring-managed event-bus subscriber that moves log files into a per-run archive directory and
 * releases system.log at shutdown. On a ServerPostProcessingEvent it creates a subdirectory of the
 * configured logs directory named by the event's process id. It then moves every top-level csv
 * file there, and then moves system.log. Around that move it closes the global logger's file
 * handlers and afterwards opens a fresh system.log. On a ShutdownEvent it closes all handlers and
 * deletes the working system.log, relying on LoggerFactory's static methods that act on the same
 * global logger.
 */
package com.welvolin.continuity.util.datahealth.logging;

import com.welvolin.continuity.util.datahealth.Config;
import com.welvolin.continuity.util.datahealth.event.ServerPostProcessingEvent;
import com.welvolin.continuity.util.datahealth.event.ShutdownEvent;
import com.google.common.eventbus.Subscribe;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ArchiveManager {

    private Config config;

    @Autowired
    public ArchiveManager(Config config) {
        this.config = config;
    }

    @Subscribe
    public void handleProcessFinish(ServerPostProcessingEvent serverPostProcessingEvent) {
        File archiveDir = initLogsArchiveDir(serverPostProcessingEvent.getProcessId());

        // If moving the csv files throws, the handler stops here and system.log is not archived
        // for this run.
        archiveCsvLogs(archiveDir);
        archiveSystemLogs(archiveDir);
    }

    @Subscribe
    public void shutdown(ShutdownEvent event) {
        // Closing all the handlers so system.log can be released
        LoggerFactory.closeLogger(Logger.getGlobal());

        // Cleanup system working log
        try {
            // An IOException, for example when the file cannot be deleted, is ignored so that
            // shutdown continues.
            FileUtils.forceDelete(new File(config.getLogsDir(), "system.log"));
        } catch (IOException e) {
            // Ignored
        }
    }

    private void archiveSystemLogs(File archiveDir) {
        try {
            File systemLogFile = new File(config.getLogsDir(), "system.log");

            // When system.log is being archived, all the file handlers
            // should be closed
            LoggerFactory.detachFileHandlerFromSystemLogger();
            // With createDestDir true the move creates archiveDir when needed. Commons IO refuses
            // the move if a system.log already exists there, for example when two runs share a
            // process id.
            FileUtils.moveFileToDirectory(systemLogFile, archiveDir, true);

            // After successful archive, file handler is re-attached to system.log
            LoggerFactory.attachFileHandlerToSystemLogger(systemLogFile);
        } catch (IOException e) {
            e.printStackTrace();
            // A failed move leaves the file handler detached, so the global logger keeps only its
            // non-file handlers.
            throw new RuntimeException("Unable to archive system.log", e);
        }
    }

    private void archiveCsvLogs(File archiveDir) {
        try {
            // Because recursion is false, only csv files directly in the logs directory are
            // listed, and earlier archive subdirectories are left alone.
            Collection<File> files = FileUtils.listFiles(config.getLogsDir(),
                    new String[]{"csv"},
                    false
            );

            for (File file : files) {
                FileUtils.moveFileToDirectory(file, archiveDir, true);
            }
        } catch (IOException e) {
            throw new RuntimeException("Unable to archive csv logs", e);
        }
    }

    private File initLogsArchiveDir(String processId) {
        // Each distinct process id gets its own subdirectory, and a repeated id reuses the
        // existing directory.
        File archiveDir = new File(config.getLogsDir(), processId);
        if (!archiveDir.exists()) {
            archiveDir.mkdirs();
        }
        return archiveDir;
    }
}
