/*
 * Runs an external updater executable as a child process, either to check for updates with a
 * chosen switch or to set its configuration. Each public action first confirms that the file
 * exists and builds a command list that starts with the file's canonical path. It then starts the
 * process and blocks until the process exits, and a non-zero exit code is only logged, not thrown.
 */
package com.welvolin.continuity.agent.util.aiupdate;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class AdvancedInstallerUpdate {

	private static final Logger log = Logger.getLogger(AdvancedInstallerUpdate.class);

	private static final String CONFIGURE = "/configure";
	private static final String NO_FREQ_CHECK = "-nofreqcheck";

	private final File updaterFile;
	private final Option updateOption;
	private final boolean noFreqCheck;

	/**
	 * Maps each update mode to its command-line switch, and the two-argument constants mark the
	 * modes that accept -nofreqcheck.
	 */
	public enum Option {
		CHECKNOW("/checknow"), SILENT("/silent"), SILENT_ALL("/silentall", true), SILENT_CRITICAL("/silentcritical",
				true);

		private String cmd = "";
		private boolean noFreqCheck = false;

		Option(String cmd) {
			this.cmd = cmd;
		}

		Option(String cmd, boolean noFreqCheck) {
			this.cmd = cmd;
			this.noFreqCheck = noFreqCheck;
		}

		public String getCmd() {
			return this.cmd;
		}

		public boolean isNoFreqCheck() {
			return noFreqCheck;
		}
	}

	/**
	 * 
	 * @param updaterFile
	 *            the updaterFile
	 * @param updateOption
	 *            the update option
	 * @param noFreqCheck
	 *            whether to pass the -nofreqcheck flag for update options
	 *            that support it
	 */
	public AdvancedInstallerUpdate(File updaterFile, Option updateOption, boolean noFreqCheck) {
		if (updaterFile == null) {
			throw new IllegalArgumentException("updaterFile may not be null");
		}

		if (updateOption == null) {
			throw new IllegalArgumentException("updateOption may not be null");
		}

		this.updaterFile = updaterFile;
		this.updateOption = updateOption;
		this.noFreqCheck = noFreqCheck;
	}

	/**
	 * Check the update server for updates
	 * 
	 * @throws IOException
	 */
	public void checkForUpdate() throws IOException {

		checkUpdaterFileExists();

		List<String> commands = new ArrayList<String>();
		// getCanonicalPath may throw IOException, which passes straight to the caller.
		commands.add(getUpdaterFile().getCanonicalPath());
		commands.add(getUpdateOption().getCmd());

		// Both flags must be true: SILENT_ALL with noFreqCheck true gives [path, /silentall,
		// -nofreqcheck], while SILENT with noFreqCheck true gives only [path, /silent].
		if (isNoFreqCheck() && getUpdateOption().isNoFreqCheck()) {
			commands.add(NO_FREQ_CHECK);
		}

		execute(commands);
	}

	/**
	 * Set the configuration settings on the update application
	 * 
	 * @throws IOException
	 */
	public void configure() throws IOException {

		checkUpdaterFileExists();

		List<String> commands = new ArrayList<String>();
		commands.add(getUpdaterFile().getCanonicalPath());
		commands.add(CONFIGURE);
		execute(commands);
	}

	/**
	 * FileNotFoundException is a subtype of IOException, so callers receive it through the
	 * declared IOException.
	 */
	private void checkUpdaterFileExists() throws FileNotFoundException {
		// check if the file exists
		if (!getUpdaterFile().exists()) {
			throw new FileNotFoundException("Updater file does not exist: " + updaterFile);
		}
	}

	private void execute(List<String> commands) throws IOException {
		ProcessBuilder processBuilder = new ProcessBuilder(commands);
		Process process = processBuilder.start();

		try {
			// Blocks the calling thread with no timeout until the updater exits.
			int exitCode = process.waitFor();
			if (exitCode != 0) {
				log.warn(String.format("Call to updater %s failed with exit code: %s", commands.toString(), exitCode));
			}
		} catch (InterruptedException e) {
			// Converts interruption into IOException so that both public methods need to declare
			// only IOException.
			throw new IOException("Interrupted whilst waiting for updater to complete", e);
		}
	}

	public boolean isNoFreqCheck() {
		return noFreqCheck;
	}

	public Option getUpdateOption() {
		return updateOption;
	}

	public File getUpdaterFile() {
		return updaterFile;
	}

}
