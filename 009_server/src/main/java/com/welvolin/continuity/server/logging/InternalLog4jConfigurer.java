/*
 * Points log4j at a caller-given properties file and has log4j re-read it every
 * reconfigureInterval milliseconds. All of this happens in the constructor.
 */
package com.welvolin.continuity.server.logging;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.PropertyConfigurator;

public class InternalLog4jConfigurer {

    
    public InternalLog4jConfigurer(File configFile, long reconfigureInterval) {
        String log4jConfigPath = null;
        try {
            log4jConfigPath = configFile.getCanonicalPath();
        } catch (IOException e) {
            // Without a canonical path the configuration is simply skipped.
        }
        
        if (log4jConfigPath != null) {
            // configureAndWatch starts a background watchdog that keeps checking the file for
            // changes.
            PropertyConfigurator.configureAndWatch(log4jConfigPath, reconfigureInterval);
        }
    }

}
