/*
 * Sorts the files picked by a policy selection scan into cases and broadcasts each result to
 * registered listeners. executeProcess first runs a PolicySelectionScanner, which calls
 * selectedFile for every file it picks. Each file is matched against its stored path record,
 * reported as new, encrypt, changed or current, and then reported as selected. After the scan,
 * every stored path not marked deleted is checked again. Files missing on disk, or whose name
 * changed case, are reported deleted. Existing selected files that the stored policy no longer
 * selects are reported deselected. Listeners live in a synchronized list that each fire method
 * locks while iterating.
 */
package com.welvolin.continuity.agent.brs.backup;

import com.welvolin.continuity.agent.brs.backup.progress.BackupProgressModel;
import com.welvolin.continuity.agent.brs.managers.backup.PathManager;
import com.welvolin.continuity.agent.dao.dto.PathPL;
import com.welvolin.continuity.agent.filescan.Node;
import com.welvolin.continuity.agent.policy.AgentPolicyService;
import com.welvolin.continuity.agent.policy.PolicySource;
import com.welvolin.continuity.agent.policy.selection.FileInfo;
import com.welvolin.continuity.agent.policy.selection.Modified;
import com.welvolin.continuity.agent.policy.selection.Selection;
import com.welvolin.continuity.agent.policy.selection.SelectionStatus;
import com.welvolin.continuity.agent.process.AbstractProcess;
import com.welvolin.continuity.agent.throttle.ThrottleBackupAspect;
import com.welvolin.continuity.agent.throttle.ThrottlePoint;
import com.welvolin.continuity.common.util.FileUtil;
import com.welvolin.continuity.core.util.db.ResultSetIterator;
import com.welvolin.policy.PolicyDocument;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

public class SelectionProcessor extends AbstractProcess<BackupProcessContext> implements SelectionScannerListener {
	private static final Logger log = Logger.getLogger(SelectionProcessor.class);

	private final BackupProgressModel progressModel;
	/**
	 * Built in the constructor with this object as its callback, so its scan drives selectedFile.
	 */
	private final AbstractProcess selectionScanner;
	/**
	 * Nothing in this class sets it to false, so the deleted/deselected pass runs on every
	 * execution.
	 */
	private boolean processDeSelectedDeletedFiles = true;
	
	/**
	 * Add and remove calls lock through the wrapper. Iteration is not covered by the wrapper, so
	 * the fire methods lock the list explicitly.
	 */
	protected final List<SelectionProcessorListener> listeners = Collections.synchronizedList(new ArrayList<SelectionProcessorListener>());
	
	public SelectionProcessor(BackupProcessContext processContext) {
		super(processContext);
		progressModel = getProcessContext().getProgressModel();
		selectionScanner = new PolicySelectionScanner(getProcessContext(), this);
	}
	
	/**
	 * A null listener is refused with false. Duplicates are accepted, and such a listener is then
	 * called once per entry.
	 */
	public boolean addListener(SelectionProcessorListener listener) {
		if (listener == null) { return false; }
		return listeners.add(listener);
	}
	
	public boolean removeListener(SelectionProcessorListener listener) {
		if (listener == null) { return false; }
		return listeners.remove(listener);
	}
	
	public void removeAllListeners() {
		listeners.clear();
	}

	@Override
	protected void executeProcess() throws Exception {
		// The scan finishes before the deleted/deselected pass, so every selected file has been
		// reported before stored paths are checked for removal.
		checkAborted();
		selectionScanner.execute();
		processDeSelectedDeletedFiles();
	}
	
	@Override
	@ThrottlePoint
	public void selectedFile(File file, Modified modified, Node node) {
		// Waits on the backup throttle before any database lookup, which paces the scan.
		ThrottleBackupAspect.aspectOf().throttle();
		// Looks up the record for this path that is not marked deleted. No record means a new
		// file, and a lastModified of Long.MIN_VALUE routes to encryptFile. Any other record is
		// compared with the file.
		PathPL pathItem = PathManager.findByFilePathAndDeleted(FileUtil.getFilePath(file), false);
		if (pathItem == null)
			fireNewFile(file, modified, node);
		else if(pathItem.getLastModified() == Long.MIN_VALUE)
			fireEncryptFile(file, modified, node);
		else {
			boolean isModified = false;
			// A directory is never counted as modified and gets no changedFile call. It is
			// reported only as current, with isModified false.
			if (file.isFile()) {
				isModified = modified.isModified(file, pathItem);
				fireChangedFile(file, pathItem, isModified, modified, node);
			}
			fireCurrentSelectedFile(file, pathItem, isModified, modified);
		}
		// Every scanned file ends with a selectedFile call, whichever branch it took.
		fireSelectedFile(file);
	}
	
	private void processDeSelectedDeletedFiles() throws Exception {
		checkAborted();
		// The policy is read again from the database, so deselection is judged against the stored
		// selection rules.
		if (processDeSelectedDeletedFiles) {
			AgentPolicyService policyService = new AgentPolicyService();
			PolicyDocument policyDoc = policyService.retrieveExistingPolicy(PolicySource.DATABASE_SOURCE);
			Selection selection = Selection.create(policyDoc.getPolicy().getSelection());
			ResultSetIterator results = PathManager.findWhereDeleted(false);
			try {
				while (results.hasNext()) {
					checkAborted();
					PathPL pathItem = (PathPL)results.next();
					File file = new File(pathItem.getPath());
					FileInfo fileInfo = new FileInfo(file);
					if (progressModel != null) { progressModel.setCurrentFile(file.toString()); }
					// Deletion takes precedence. A missing file, or one whose stored path differs
					// only in case, is reported deleted and never tested for deselection.
					if (!fileInfo.exists() || caseHasChanged(pathItem, fileInfo)) {
						fireDeletedFile(file, pathItem);
					}
					else {
						// Only records still marked selected can become deselected. An existing
						// unselected file produces no event.
						if(pathItem.isSelected()) {
							SelectionStatus selectionStatus = selection.getSelectionStatus(fileInfo);
							if (!selectionStatus.isSelected()) {
								fireDeSelectedFile(file, pathItem);
							}
						}
					}
				}
			} finally {
				results.close();
			}
		}
		
	}
	
	/**
	 * Returns true only when the stored and canonical paths match ignoring case but differ in
	 * case, e.g. stored /Docs/a.txt against canonical /docs/a.txt. Paths that differ in any other
	 * way return false. An IOException from canonicalisation also returns false.
	 */
	private boolean caseHasChanged(PathPL pathItem, FileInfo fileInfo) {
		try {
			String path = pathItem.getPath();
			String canonicalPath = fileInfo.getCanonicalPath();
			if (path.equalsIgnoreCase(canonicalPath)) {
				if (!path.equals(canonicalPath)) {
					return true;
				}
			}
			return false;
		}
		catch (IOException exc) {
			log.warn("Failed to determine whether case has changed whilst processing deselected and deleted files; assuming case has not changed.", exc);
			return false;
		}
	}
	
	protected void fireNewFile(File file, Modified modified, Node node) {
		synchronized(listeners) {
			for (SelectionProcessorListener listener : listeners) {
				listener.newFile(file, modified, node);
			}
		}
	}
	
	protected void fireEncryptFile(File file, Modified modified, Node node) {
		synchronized(listeners) {
			for (SelectionProcessorListener listener : listeners) {
				listener.encryptFile(file, modified, node);
			}
		}
	}
	
	protected void fireChangedFile(File file, PathPL pathItem, boolean isModified, Modified modified, Node node) {
		synchronized(listeners) {
			for (SelectionProcessorListener listener : listeners) {
				listener.changedFile(file, pathItem, isModified, modified, node);
			}
		}
	}

	protected void fireSelectedFile(File file) {
		synchronized(listeners) {
			for (SelectionProcessorListener listener : listeners) {
				listener.selectedFile(file);
			}
		}
	}

	protected void fireCurrentSelectedFile(File file, PathPL pathItem, boolean isModified, Modified modified) {
		synchronized(listeners) {
			for (SelectionProcessorListener listener : listeners) {
				listener.currentSelectedFile(file, pathItem, isModified, modified);
			}
		}
	}

	/**
	 * Throttles once per deselected file before notifying the listeners.
	 */
	@ThrottlePoint
	protected void fireDeSelectedFile(File file, PathPL pathItem) {
		ThrottleBackupAspect.aspectOf().throttle();
		synchronized(listeners) {
			for (SelectionProcessorListener listener : listeners) {
				listener.deSelectedFile(file, pathItem);
			}
		}
	}
	
	@ThrottlePoint
	protected void fireDeletedFile(File file, PathPL pathItem) {
		ThrottleBackupAspect.aspectOf().throttle();
		synchronized(listeners) {
			for (SelectionProcessorListener listener : listeners) {
				listener.deletedFile(file, pathItem);
			}
		}
	}

}
