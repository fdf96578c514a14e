/*
 * Builds the stored restore list for one restore set, either by asking the restore client for the
 * files that match the set's selection or by reading a manifest from local media. Both sources
 * feed file headers through next, which stores each one, reports it to the progress model and adds
 * its size to the estimate. endOfList then marks the set as restoring and saves it. While the
 * process runs, it listens to the process context so that an abort cancels the client transfer,
 * and executeProcess turns a cancelled transfer into an aborted-process error.
 */
package com.welvolin.continuity.agent.brs.restore;

import com.welvolin.continuity.agent.brs.common.progress.ProgressConnectingClientListener;
import com.welvolin.continuity.agent.brs.managers.restore.RestoreCheckpointManager;
import com.welvolin.continuity.agent.brs.managers.restore.RestoreListManager;
import com.welvolin.continuity.agent.brs.managers.restore.RestoreSelectionManager;
import com.welvolin.continuity.agent.brs.managers.restore.RestoreSetManager;
import com.welvolin.continuity.agent.brs.restore.progress.RestoreProgressModel;
import com.welvolin.continuity.agent.brs.util.CurrentFileProcess;
import com.welvolin.continuity.agent.dao.dto.RestoreSetPL;
import com.welvolin.continuity.agent.dao.dto.RestoreSetPLPk;
import com.welvolin.continuity.agent.process.AbstractProcess;
import com.welvolin.continuity.agent.process.ProcessContext;
import com.welvolin.continuity.agent.process.ProcessContextListener;
import com.welvolin.continuity.agent.util.ClientSingleton;
import com.welvolin.continuity.agent.util.EncryptionUtil;
import com.welvolin.continuity.core.exceptions.stdexceptions.ProcessAbortedException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.TransferCancelledException;
import com.welvolin.continuity.core.net.client.BrsClientListener;
import com.welvolin.continuity.core.net.restore.RecordSetListener;
import com.welvolin.continuity.core.net.restore.RestoreClient;
import com.welvolin.continuity.core.net.restore.ShippableManifest;
import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.welvolin.continuity.core.net.shared.SelectionItem;

import java.io.File;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

public class BuildRestoreList 
	extends AbstractProcess<RestoreProcessContext> 
	implements RecordSetListener<BackupFileHeader>, 
		ProcessContextListener {
	
	private final static Logger log = Logger.getLogger(BuildRestoreList.class);
	
	private final RestoreSetPL restoreSet;
	private final RestoreClient client;
	private final BrsClientListener clientListener;
	private final RestoreProgressModel progressModel;
	
	/**
	 * Set when the first header arrives and reset at the start of each run.
	 */
	private boolean itemsToRestore;
	/**
	 * Sum of the listed files' sizes, also reset at the start of each run.
	 */
	private long estimatedRestoreSize;

	public BuildRestoreList(RestoreProcessContext processContext, 
			RestoreSetPL restoreSet) {
		super(processContext);
		if (restoreSet == null) {
			throw new IllegalArgumentException("restoreSet may not be null");
		}
		this.restoreSet = restoreSet;
		this.progressModel = getProcessContext().getProgressModel();
		this.client = ClientSingleton.getRestoreClient();
		this.clientListener = new ProgressConnectingClientListener(progressModel);
	}
	
	/**
	 * True if restore process has work to do.
	 */
	public boolean hasItemsToRestore() {
		return itemsToRestore;
	}
	
	public long getEstimatedRestoreSize() {
		return estimatedRestoreSize;
	}

	@Override
	protected void executeProcess() throws Exception {
		// Registered before any transfer so that contextChanged can cancel the client, and removed
		// in the finally block whatever the outcome.
		getProcessContext().addListener(this);
		try {
			progressModel.setCurrentFileProcess(
					CurrentFileProcess.RESTORE_SCANNING);
			itemsToRestore = false;
			estimatedRestoreSize = 0;
			
			// determine where to get the restore list from
			if (!restoreSet.isLocalMediaRestore()) {
				List<SelectionItem> selectionItemList = 
					RestoreSelectionManager.buildSelectionList(restoreSet);
				CheckPoint checkpoint = 
					RestoreCheckpointManager.getCheckPointByRestoreSet(restoreSet);
				// A stored checkpoint means an earlier listing was interrupted, so the client
				// resumes from it instead of running a new search with the set's search text.
				if (checkpoint != null) {
					// have an existing checkpoint, use list checkpoint restore to continue
					client.getRestoreList(selectionItemList, null, checkpoint,
							this, clientListener, false);
				} else {
					// new restore, start regular manifest restore (and store results locally)
					client.getRestoreList(selectionItemList, null, this, 
							clientListener, restoreSet.getSearchText(), false);
				}
			} else {
				// this is a local media restore, load the restore list from disk
				log.info("Preparing restore list from local media: " + 
						restoreSet.getLocalMediaPath());
				ShippableManifest manifest = null;
				try {
					manifest = ShippableManifest.forReading(
							new File(restoreSet.getLocalMediaPath()), 
							EncryptionUtil.getPassphrase());
					// Local entries go through the same next and endOfList callbacks that the
					// client calls, so both sources store the list in the same way.
					for (ShippableManifest.Entry entry : manifest) {
						next(entry.getFileHeader());
					}
					endOfList();
				} finally {
					// Runs even when opening the manifest failed and manifest is still null.
					IOUtils.closeQuietly(manifest);
				}
			}
		} catch (TransferCancelledException tce) {
			// canceled by user - abort
			throw new ProcessAbortedException("Transfer cancelled. " +
					"Process aborted.", this);
		} finally {
			getProcessContext().removeListener(this);	
		}
	}

	public void next(BackupFileHeader fileHeader) {
		if (log.isDebugEnabled()) {
			log.debug("Listed: " + fileHeader);
		}
		if (!itemsToRestore) {
			itemsToRestore = true;
		}
		progressModel.setCurrentFile(fileHeader.getPath());
		RestoreListManager.insert(restoreSet, fileHeader);
		// Example: headers of 100 and 250 bytes leave an estimate of 350.
		estimatedRestoreSize += fileHeader.getAttributes().filesize;
	}

	public void endOfList() {
		if (log.isDebugEnabled()) {
			log.debug("End of list.");
		}
		// Moving the set to RESTORING lets a later run resume it as a restoring set instead of
		// building its list again.
		restoreSet.setState(RestoreSetState.RESTORING.getId());
		RestoreSetManager.update(
				new RestoreSetPLPk(restoreSet.getId()), 
				restoreSet);
	}
	
	@Override
	public void contextChanged(ProcessContext processContext) {
		// Called by the context on each change; only an abort cancels the client's current
		// transfer.
		if (processContext.isAborted()) {
			if (client != null) {
				client.cancel();
			}
		}
	}
	
}
