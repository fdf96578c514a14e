/*
 * Deletes agent log files from the "agent" subdirectory of the configured logs directory once they
 * are at least 45 minutes old. It does this only while a system property switches it on. Each call
 * to run makes one pass over the directory.
 */
package com.welvolin.continuity.server.logging;

import com.welvolin.continuity.common.util.spring.config.ContinuityConfiguration;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.AgeFileFilter;
import org.apache.commons.io.filefilter.AndFileFilter;
import org.apache.commons.io.filefilter.WildcardFileFilter;
import org.apache.commons.lang.time.DateUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * A janitor for deleting remotely shipped agent log files
 * once they have expired.
 *
 */
@Component
public class AgentLoggingJanitor {
    
    public static final String ENABLED_SYSTEM_PROPERTY = "welvolin.logshipper.enabled";
    
    static final DateFormat LOG_FILE_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
     
    /**
     * This is negative because it is added to the current time to get the cutoff, which is now
     * minus 45 minutes.
     */
    private static final int DEFAULT_EXPIRY_PERIOD_IN_MINUTES = - 45; // cleanup any agent log files that are 45 minutes old or older.
 
    private ContinuityConfiguration configuration;

    @Autowired
    public AgentLoggingJanitor(ContinuityConfiguration configuration) {
        this.configuration = configuration;
    }
    
    public void run() {
        // Boolean.valueOf is true only for "true" in any case, so an unset or misspelled property
        // leaves the janitor off.
        if (!Boolean.valueOf(System.getProperty(ENABLED_SYSTEM_PROPERTY, "false"))) {
            return;
        }
        
        File agentLogsDirectory = new File(configuration.getLogsDirectory(), "agent");
        
        // A file must match the name pattern and also have been modified at or before the cutoff.
        // The null directory filter keeps the search out of subdirectories.
        Collection<File> files = FileUtils.listFiles(agentLogsDirectory, 
                new AndFileFilter(new WildcardFileFilter("*_agent*.log"), new AgeFileFilter(DateUtils.addMinutes(new Date(), DEFAULT_EXPIRY_PERIOD_IN_MINUTES))), 
                null);

        for (File file : files) {
            // The result of delete is ignored, so a file that cannot be removed stays and is
            // matched again on the next run.
            file.delete();
        }
    }
}
