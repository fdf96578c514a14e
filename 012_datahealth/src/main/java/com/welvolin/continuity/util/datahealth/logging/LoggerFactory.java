/*
 * Configures java.util.logging's global logger as a Spring BeanFactoryPostProcessor, which runs
 * before other beans are created. It also offers static helpers that other classes use to release
 * and reattach the log file. postProcessBeanFactory fetches the dataHealthConfig bean and makes
 * sure the logs directory exists. It then gives the global logger an appending file handler on
 * system.log plus a console handler. Because the static methods act on that same global logger,
 * ArchiveManager can close the file handler, move system.log and open a new one.
 */
package com.welvolin.continuity.util.datahealth.logging;

import com.welvolin.continuity.util.datahealth.Config;

import java.io.File;
import java.io.IOException;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.stereotype.Component;

@Component
public class LoggerFactory implements BeanFactoryPostProcessor {

    private File workingDir;

    @Override
    public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) throws BeansException {
        // Calling getBean here instantiates Config early, during bean-factory post-processing.
        Config dataHealthConfig = (Config) beanFactory.getBean("dataHealthConfig");

        initWorkingLogsDir(dataHealthConfig);
        initSystemLogger(dataHealthConfig);
    }

    /**
     * Closes every handler of the logger, then of each ancestor, recursing through getParent until
     * it reaches null; the handlers are closed but stay registered.
     */
    public static void closeLogger(java.util.logging.Logger logger) {
        if (logger != null) {
            for (Handler handler : logger.getHandlers()) {
                handler.close();
            }

            closeLogger(logger.getParent());
        }
    }

    private void initWorkingLogsDir(Config dataHealthConfig) {
        this.workingDir = dataHealthConfig.getLogsDir();

        if (!workingDir.exists()) {
            workingDir.mkdirs();
        }
    }

    private void initSystemLogger(Config config) {
        Logger logger = Logger.getGlobal();
        // More than one handler means an earlier call already added the file and console handlers,
        // so repeated post-processing does not add duplicates.
        if (logger.getHandlers().length > 1) {
            return; // Already set
        }

        // In debug mode FINER lets fine and finer records, such as the email sender's LOG.fine
        // calls, pass the logger; the ConsoleHandler's default level still filters out anything
        // below INFO.
        logger.setLevel(config.isDebugModeEnabled() ? Level.FINER : Level.INFO);

        attachFileHandlerToSystemLogger(
                new File(workingDir, "system.log")
        );

        ConsoleHandler consoleHandler = new ConsoleHandler();
        consoleHandler.setFormatter(new SimpleFormatter());
        logger.addHandler(consoleHandler);
    }

    public static void attachFileHandlerToSystemLogger(File logFile) {
        try {
            // Append mode true keeps existing system.log content whenever the handler is reopened.
            FileHandler fileHandler = new FileHandler(logFile.getAbsolutePath(), true);
            fileHandler.setFormatter(new SimpleFormatter());
            Logger.getGlobal().addHandler(fileHandler);
        } catch (IOException e) {
            throw new RuntimeException("Unable to attach file handler to system logger", e);
        }
    }

    public static void detachFileHandlerFromSystemLogger() {
        // Opened file streams may keep the system.log locked,
        // so it cannot be moved to archive directory
        for (Handler handler : Logger.getGlobal().getHandlers()) {
            // getHandlers returns an array, so removing a handler inside the loop does not disturb
            // the iteration; the console handler stays attached while the file is moved.
            if (handler instanceof FileHandler) {
                handler.close();
                Logger.getGlobal().removeHandler(handler);
            }
        }
    }
}
