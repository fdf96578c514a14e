/*
 * Restores EFS keys from a zip archive, then clears the agent's compromised state; it does nothing
 * unless it runs on Windows with encryption enabled. The archive is unzipped into a new temp
 * directory, and each top-level .pfx file is imported with the EFS certificate password. Any
 * import failure aborts with RestoreEncryptionKeysException listing the failed file names, and the
 * temp directory is deleted on every path.
 */
package com.welvolin.continuity.agent.brs.encrypt;

import com.welvolin.continuity.agent.AccountStatus;
import com.welvolin.continuity.agent.AccountStatusException;
import com.welvolin.continuity.agent.Agent;
import com.welvolin.continuity.agent.ui.settings.SettingsCache;
import com.welvolin.continuity.common.util.OperatingSystem;
import com.welvolin.continuity.common.util.io.CompressUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.SuffixFileFilter;
import org.apache.log4j.Logger;

public class RestoreEncryptionKeysTask implements Callable<Void> {

	private static final Logger log = Logger.getLogger(RestoreEncryptionKeysTask.class);

	private final Encryption encryption;
	private File file;

	public RestoreEncryptionKeysTask(Encryption encryption, File file) {
		this.encryption = Objects.requireNonNull(encryption);
		this.file = file;
	}

	@Override
	public Void call() throws Exception {
		restoreEncryptionKeys();
		return null;
	}

	private void restoreEncryptionKeys() {
		if (!SettingsCache.getInstance().isEncryptionEnabled() || !OperatingSystem.isWindows()) {
			return;
		}

		log.info("Importing EFS Encryption Keys.");
		importCertificates();
		// Reached only when importCertificates did not throw, so the account is un-compromised
		// only after every certificate has been imported.
		enableAgent();
		log.info("Finished Importing EFS Encryption Keys.");
	}

	private void importCertificates() {
		log.info("Importing Certificates.");

		File importDir = null;
		try {
			importDir = extractKeyArchive();
			List<String> failedFiles = importFiles(importDir);
			if (failedFiles.size() > 0) {
				throw new RestoreEncryptionKeysException("Unable to import all the certificates", failedFiles);
			}
			log.info("Imported Certificates.");
		} catch (IOException e) {
			// Extraction and temp-directory errors surface with an empty failed-files list and
			// without the IOException as their cause.
			throw new RestoreEncryptionKeysException("Unable to import all the certificates");
		} finally {
			// deleteQuietly ignores the null left when the temp directory could not be created.
			FileUtils.deleteQuietly(importDir);
		}
	}

	private void enableAgent() {
		log.info("Enabling compromised agent.");
		Agent instance = Agent.getInstance();
		if (instance != null) {
			AccountStatus accountStatus = instance.getAccountStatus();
			if (accountStatus != null) {
				accountStatus.unCompromise();
				log.info("Enabled compromised agent.");
				try {
					// A failed update is only logged, and the task still completes normally.
					accountStatus.update();
				} catch (AccountStatusException e) {
					log.warn("Failed to update account status.", e);
				}
				return;
			}
		}
		log.warn("Unable to enable compromised agent.");
	}

	private File extractKeyArchive() throws IOException {
		Path importPath = Files.createTempDirectory("efs");
		File importDir = importPath.toFile();
		CompressUtils.unzipFiles(file, importDir);
		return importDir;
	}

	private List<String> importFiles(File importDir) {
		FilenameFilter suffixFileFilter = new SuffixFileFilter(".pfx");
		// listFiles does not recurse and returns null if the directory cannot be read; in that
		// case there are no failures and the import counts as successful.
		File[] files = importDir.listFiles(suffixFileFilter);
		List<String> failedFiles = new ArrayList<>();
		if (files != null) {
			// only import files that has a '.pfx' suffix.
			for (File file : files) {
				importFile(file, failedFiles);
			}
		}
		return failedFiles;
	}

	private void importFile(File file, List<String> failedFiles) {
		try {
			encryption.importKey(file, EFSEncryptionUtil.getEFSEncryptionCertificatePassword());
		} catch (EncryptionException ex) {
			// Failures are collected rather than thrown, so every remaining certificate is still
			// attempted.
			failedFiles.add(file.getName());
			log.warn(String.format("Unable to import certificate '%s'.", file.getName()), ex);
		}
	}

	public static class RestoreEncryptionKeysException extends RuntimeException {

		private static final long serialVersionUID = 5220134465387008458L;
		private List<String> failedFiles;

		/**
		 * failedFiles holds the file names, not full paths, of the certificates whose import
		 * failed.
		 */
		public RestoreEncryptionKeysException(String message, List<String> failedFiles) {
			super(message);
			this.failedFiles = failedFiles;
		}

		public RestoreEncryptionKeysException(String message) {
			super(message);
			this.failedFiles = new ArrayList<>();
		}

		public List<String> getFailedFiles() {
			return failedFiles;
		}
	}
}
