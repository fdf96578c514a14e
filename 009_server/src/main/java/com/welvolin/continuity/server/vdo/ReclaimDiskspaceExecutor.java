/*
 * Runs the dedupe-reclaim action of a utility script in the given bin directory as a child process
 * and blocks until it ends. Its output goes to the log, and execute returns true on success or
 * false on any failure, which it has already logged.
 */
package com.welvolin.continuity.server.vdo;

import com.welvolin.continuity.server.deployment.command.LoggingOutputStream;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Objects;

import org.apache.commons.exec.CommandLine;
import org.apache.commons.exec.DefaultExecutor;
import org.apache.commons.exec.ExecuteException;
import org.apache.commons.exec.ExecuteWatchdog;
import org.apache.commons.exec.PumpStreamHandler;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Executor for reclaiming diskspace.
 */
public class ReclaimDiskspaceExecutor {

	private static final Logger log = Logger.getLogger(ReclaimDiskspaceExecutor.class);

	private static final String COMMAND = "cibecsserver-util.sh dedupe-reclaim";
	/**
	 * Commons Exec treats -1 as an infinite timeout, so the watchdog never kills the process for
	 * running too long.
	 */
	private static final long TIMEOUT = -1L;

	private File binDirectory;

	public ReclaimDiskspaceExecutor(File binDirectory) {
		this.binDirectory = Objects.requireNonNull(binDirectory);
	}

	public boolean execute() {

		// The script name and its argument are joined onto the directory path, then split again on
		// whitespace into the executable and one argument.
		CommandLine cmd = CommandLine.parse(new File(binDirectory, COMMAND).getAbsolutePath());
		log.info(String.format("Executing command '%s'.", cmd));
		DefaultExecutor exec = new DefaultExecutor();
		// Only exit code 0 counts as success; any other code makes execute throw ExecuteException.
		exec.setExitValue(0);

		exec.setStreamHandler(new PumpStreamHandler(new BufferedOutputStream(new LoggingOutputStream(Logger.getLogger(getClass()), Level.INFO))));

		ExecuteWatchdog executeWatchdog = new ExecuteWatchdog(TIMEOUT);
		exec.setWatchdog(executeWatchdog);

		try {
			exec.execute(cmd);
			log.info(String.format("Executed command '%s'.", cmd));
			return true;
		} catch (ExecuteException e) {
			if (executeWatchdog.killedProcess()) {
				log.error(String.format("Process timed-out after %s seconds", TIMEOUT / 1000), e);
			} else {
				log.error(String.format("Process exited with error status code (%s)", e.getExitValue()), e);
			}
		} catch (IOException e) {
			log.error("Process exited with unknown error", e);
		}
		return false;
	}
}
