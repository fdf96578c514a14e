package com.welvolin.continuity.core.util;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.commons.io.FileUtils;

/**
 * Keeps the restore queues: folders beside the restore destinations where files are built, so
 * that moving a finished file into place stays on the same volume. {@link #deleteQueues()}
 * removes all queues handed out.
 */
public class RestoreQueueHandler {

    static final String QUEUE_NAME = ".restore-queue";

    private final Set<File> queues = new LinkedHashSet<File>();

    /** The restore queue for a destination file (in its folder). */
    public synchronized File getRestoreQueue(File destinationFile) {
        File parent = destinationFile.getAbsoluteFile().getParentFile();
        File queue = new File(parent, QUEUE_NAME);
        queues.add(queue);
        return queue;
    }

    /** Deletes every restore queue handed out; true when all are gone. */
    public synchronized boolean deleteQueues() {
        boolean all = true;
        for (File queue : queues) {
            try {
                FileUtils.deleteDirectory(queue);
            } catch (IOException e) {
                all = false;
            }
        }
        queues.clear();
        return all;
    }
}
