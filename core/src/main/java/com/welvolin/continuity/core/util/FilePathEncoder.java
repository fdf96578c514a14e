package com.welvolin.continuity.core.util;

import java.io.File;

/**
 * Lays out the agent's local store: the transfer queue (store/queue/plugin/context/id) and the
 * signature cache (store/cache/plugin/id.sig); restore build files go to the restore queue that
 * {@link RestoreQueueHandler} keeps beside each destination.
 */
public class FilePathEncoder {

    private final File storeDirectory;

    public FilePathEncoder(File storeDirectory) {
        this.storeDirectory = storeDirectory;
    }

    /** The root of the transfer queue. */
    public String getQueuePath() {
        return new File(storeDirectory, "queue").getPath();
    }

    /** The queue folder of a plug-in and context (e.g. a checkpoint). */
    public String encodeQueuePath(String pluginID, String extraContext) {
        File dir = new File(getQueuePath(), pluginID);
        return (extraContext == null ? dir : new File(dir, extraContext)).getPath();
    }

    /** The queued copy of an item. */
    public String encodeQueueFilePath(PathSpec spec) {
        return new File(encodeQueuePath(spec.getPluginID(), spec.getExtraContext()), Long.toString(spec.getUniqueID())).getPath();
    }

    /** The cached signature of an item. */
    public String encodeCachePath(PathSpec spec) {
        return new File(new File(new File(storeDirectory, "cache"), spec.getPluginID()), spec.getUniqueID() + ".sig").getPath();
    }

    /** The file a restored item is built in before it replaces the destination. */
    public String encodeRestoreQueueFilePath(File destinationFile, PathSpec spec, RestoreQueueHandler handler) {
        File queue = handler.getRestoreQueue(destinationFile);
        return new File(new File(queue, spec.getPluginID()), Long.toString(spec.getUniqueID())).getPath();
    }
}
