package com.welvolin.continuity.agent.brs.backup;

import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.brs.backup.progress.BackupProgressModel;
import com.welvolin.continuity.agent.brs.util.CurrentFileProcess;
import com.welvolin.continuity.agent.process.AbstractProcess;
import com.welvolin.continuity.agent.properties.Property;
import com.welvolin.continuity.core.domain.UserAccountClearing;
import com.welvolin.continuity.core.exceptions.stdexceptions.ProcessAbortedException;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * Acts on the server's account clearing state: it clears the local cache once per clearing date,
 * or else tidies up a leftover clear directory.
 */
public class ClearCacheProcess extends AbstractProcess<BackupProcessContext> {

	private static final Logger log = Logger.getLogger(ClearCacheProcess.class);

	protected UserAccountClearing accountClearing;
	private CheckAbortedCallback abortedCallback;
	
	public ClearCacheProcess(UserAccountClearing accountClearing) {
		super(new BackupProcessContext());
		// Rejected here because executeProcess dereferences it without a check.
		if (accountClearing == null) {
			throw new IllegalArgumentException("accountClearing may not be null");
		}
		this.accountClearing = accountClearing;
	}
	
	public ClearCacheProcess(BackupProcessContext processContext, UserAccountClearing accountClearing) {
		super(processContext);
		if (accountClearing == null) {
			throw new IllegalArgumentException("accountClearing may not be null");
		}
		this.accountClearing = accountClearing;
	}
	
	/**
	 * @return the check aborted callback, created on first use
	 */
	private CheckAbortedCallback getAbortedCallback() {
		// Created once and delegates to this process's checkAborted, so aborting the process also
		// stops ClearCacheAction.
		if (abortedCallback == null) {
			abortedCallback = new CheckAbortedCallback() {
				@Override
				public void checkAborted() throws ProcessAbortedException {
					ClearCacheProcess.this.checkAborted();
				}
			};
		}
		return abortedCallback;
	}
	
	@Override
	protected void executeProcess() throws Exception {
		// If cleared, reset status
		if (accountClearing.isCleared()) {
			// If the clearing date is the same as the server, then don't bother to clear again
			if (accountClearing.getClearingDate().getTime() != Property.CLEARING_DATE.getLongValue()) {
				// A match means an earlier run already cleared for this date and only the server
				// reset failed, so just the reset is repeated.
				clear();
			}
			// Reset status on server
			try {
				RemoteUserService userService = ServiceLocator.getUserService();
				// If this fails, the next run sees isCleared again, but the matching dates skip a
				// second clear.
				userService.resetUserAccountClearing(Property.USERNAME.getValue());
				log.info("Cleared status reset");
			} catch (Exception ex) {
				// Not a blocker, only logged
				log.warn("Failed to reset clear status", ex);
			}
		} else {
			// Not cleared, just delete any cleared file cache directory left behind
			deleteClearedFileCache();
		}
	}

	/**
	 * Clears all tables, except POLICY and deletes cached files.
	 * @throws ProcessAbortedException - if the process gets aborted
	 * @throws ClearCacheException - if the clear cached tasked failed
	 */
	private void clear() throws ClearCacheException, ProcessAbortedException {
		log.info("Account has been cleared on server, clearing Agent cache...");
		// The previous file process is restored in the finally block, even on failure or abort.
		BackupProgressModel progressModel = getProcessContext().getProgressModel();
		CurrentFileProcess currentFileProcess = progressModel.getCurrentFileProcess();
		progressModel.setCurrentFileProcess(CurrentFileProcess.BACKUP_CLEARING_CACHE);
		try {
			// The clearing date is stored as a marker of when the cache was cleared
			long clearingDate = accountClearing.getClearingDate().getTime();
			// The current report session id is passed so that this run's own report session
			// survives the clear. POLICY is kept because clearPolicy defaults to false.
			long reportSessionId = getProcessContext().getReportSessionUpdater().getReportSessionPk().getId();
			ClearCacheAction clearCacheAction = new ClearCacheAction(getAbortedCallback());
			clearCacheAction.clear(clearingDate, reportSessionId);
		} finally {
			progressModel.setCurrentFileProcess(currentFileProcess);
		}
	}
	
	/**
	 * Gets the file store directory from the agent configuration
	 * @return the file store directory
	 */
	private File getStoreDir() {
		return  ServiceLocator.getAgentContinuityConfiguration().getStoreDirectory();
	}
	
	private void deleteClearedFileCache() throws ProcessAbortedException {
		File storeDir = getStoreDir();
		// Same name as ClearCacheAction builds for its rename target.
		File clearDir = new File(storeDir.getParentFile(), storeDir.getName() + ClearCacheAction.CLEAR_DIR_CONTEXT);
		try {
			// Delete previously 'cleared' dir
			if (clearDir.exists()) {
				log.info("Previous cleared file cache found, deleting...");
				// ProcessAbortedException propagates. Only IOException is tolerated.
				deleteDirectory(clearDir);
			}
		} catch(IOException ex) {
			// Just log, the directory is retried on a later run
			log.warn("Failed to cleanup cleared file cache: " + clearDir);
		}
	}

	/**
	 * Deletes the sub-directories and files within the directory specified, then the directory itself.
	 * Does nothing if the directory does not exist.
	 * @param dir - the parent directory to delete
	 * @throws IOException - if it failed to delete a file or directory
	 * @throws ProcessAbortedException - if the process has been aborted.
	 */
	private void deleteDirectory(File dir) throws IOException, ProcessAbortedException {
		checkAborted();
		if (dir == null || !dir.exists() || !dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		IOException exc = null;
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					try {
						// Attempt to delete this directory, error will be notified at a later step
						deleteDirectory(file);
					} catch (IOException ex) {
						exc = ex;
					}
				} else {
					if (file.exists() && !file.delete()) {
						exc = new IOException("Failed to delete file: " + file);
					}
				}
			}
		}
		if (exc != null) {
			throw exc;
		}
		if (!dir.delete()) {
			throw new IOException("Failed to delete directory: " + dir);
		}
	}
}
