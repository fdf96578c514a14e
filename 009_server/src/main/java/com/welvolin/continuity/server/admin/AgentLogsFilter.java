/*
 * Keeps the log files whose names begin with a given prefix and returns them sorted by file name,
 * so the merged output follows a fixed order.
 */
package com.welvolin.continuity.server.admin;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class AgentLogsFilter {

    public File[] filterAndSortLogs(File[] logFiles, String filter) {
        List<File> result = new ArrayList<>();
        for (File file : logFiles) {
            // The prefix match is case-sensitive, and a null prefix or null array throws.
            if (file.getName().startsWith(filter)) {
                result.add(file);
            }
        }

        // Sorting uses plain String order, so "agent.10.log" comes before "agent.2.log".
        Collections.sort(result, new FileNameComparator());
        return result.toArray(new File[result.size()]);
    }

    private class FileNameComparator implements Comparator<File> {
        @Override
        public int compare(File o1, File o2) {
            return o1.getName().compareTo(o2.getName());
        }
    }
}
