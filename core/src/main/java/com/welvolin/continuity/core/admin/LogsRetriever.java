package com.welvolin.continuity.core.admin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the log files of the last days in a logs folder (and its sub-folders).
 */
public class LogsRetriever {

    private static final long DAY = 24L * 60 * 60 * 1000;

    /** The files changed within the given number of days, newest first; none for a missing folder. */
    public File[] retrieveLogs(File logsDirectory, int numberOfDays) {
        List<File> result = new ArrayList<File>();
        long since = System.currentTimeMillis() - numberOfDays * DAY;
        collect(logsDirectory, since, result);
        java.util.Collections.sort(result, new java.util.Comparator<File>() {
            public int compare(File a, File b) {
                return Long.valueOf(b.lastModified()).compareTo(a.lastModified());
            }
        });
        return result.toArray(new File[result.size()]);
    }

    private void collect(File dir, long since, List<File> result) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, since, result);
            } else if (file.lastModified() >= since) {
                result.add(file);
            }
        }
    }
}
