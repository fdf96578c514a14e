package com.welvolin.continuity.agent.brs.backup;

import com.welvolin.continuity.agent.brs.managers.backup.BackupListPathManager;
import com.welvolin.continuity.agent.brs.managers.backup.CheckpointManager;
import com.welvolin.continuity.agent.brs.managers.backup.SizeCalculationManager;
import com.welvolin.continuity.agent.brs.util.CheckpointState;
import com.welvolin.continuity.agent.brs.util.FileState;
import com.welvolin.continuity.agent.dao.dto.BackupListPathPL;
import com.welvolin.continuity.agent.dao.dto.CheckpointPL;
import com.welvolin.continuity.agent.process.AbstractProcess;
import com.welvolin.continuity.common.util.FileUtil;
import com.welvolin.continuity.core.util.CompressedFileCheck;
import com.welvolin.continuity.core.util.db.ResultSetIterator;
import com.welvolin.continuity.core.util.file.FileType;

import java.util.Arrays;
import java.util.Vector;

/**
 * Computes the total size of the files selected for backup.
 * If no processing checkpoint(s) are passed to this process, current processing checkpoint(s) is used.
 * 
 * Also computes an estimated total size which will be used to verify if a backup can be performed according to the
 * account size restrictions, if applies.
 *  
 */
public class SizeCalculation extends AbstractProcess<BackupProcessContext> {

	/** SizeCalculationManager to obtain the estimated sizes for the sizes that each new/changed file uses in the account */
	private SizeCalculationManager sizeCalculationManager = SizeCalculationManager.getInstance();
	
	/** Vector with the checkpoints to compute the total size */
	private Vector<CheckpointPL> checkpoints;
	
	/** Size in bytes of the new found files to backup */
	private long totalNewFilesSize;
	
	/** Size in bytes the changed found files to backup */
	private long totalChangedFilesSize;
	
	/** Size in bytes that the new found files to backup occupy applied to account size restrictions, if applies. */
	private long totalNewFilesSizeAppliedAS;
	
	/** Size in bytes that the changed found files to backup occupy applied to account size restrictions, if applies. */
	private long totalChangedFilesSizeAppliedAS;
	
	/** Size in bytes that the new found files to backup occupy applied to available disk space restrictions */
	private long totalNewFilesSizeAppliedADS;
	
	/** Size in bytes that the changed found files to backup occupy applied to available disk space restrictions */
	private long totalChangedFilesSizeAppliedADS;
	
	/** Flag to indicate that the size calculation was performed */
	private boolean performedSizeCalculation;
	
	/**
	 * Constructor
	 * 
	 * @param processContext - backup process context
	 */
	public SizeCalculation (BackupProcessContext processContext) {
		super(processContext);
		
		// The PROCESSING checkpoints are read once, here at construction. A checkpoint that enters
		// PROCESSING before executeProcess runs is not included.
		this.checkpoints = new Vector<CheckpointPL>();
		// by default gets the current processing files
		this.checkpoints.addAll(Arrays.asList(CheckpointManager.getCheckpointByState(CheckpointState.PROCESSING)));
	}
	
	/**
	 * Constructor
	 * 
	 * @param processContext - backup process context
	 * @param checkpoint - Checkpoint
	 */
	public SizeCalculation (BackupProcessContext processContext, CheckpointPL checkpoint) {
		super(processContext);

		if (checkpoint == null) {
			throw new IllegalArgumentException("checkpoint may not be null");
		}
		
		this.checkpoints = new Vector<CheckpointPL>();
		// A single checkpoint is wrapped in a one-element vector, so executeProcess handles all
		// three constructors the same way.
		this.checkpoints.addElement(checkpoint);
	}
	
	/**
	 * Constructor
	 * 
	 * @param processContext - backup process context
	 * @param checkpoints - checkpoint vector
	 */
	public SizeCalculation (BackupProcessContext processContext, Vector<CheckpointPL> checkpoints) {
		super(processContext);

		if (checkpoints == null) {
			throw new IllegalArgumentException("Vector<CheckpointPL> [checkpoints] argument cannot be null");
		}
		
		// The caller's vector is stored by reference, not copied. Elements added or removed before
		// execution change what is summed. An empty vector is allowed: it yields all-zero totals,
		// and the flag still ends up true.
		this.checkpoints = checkpoints;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////
	//	Implement Process Methods
	///////////////////////////////////////////////////////////////////////////////////////////	
	
	/**
	 * Calculates the total file size. 
	 * 
	 * @throws Exception
	 */
	@Override
	protected void executeProcess() throws Exception {
		this.checkAborted();
		
		// The flag is cleared first so that if an abort check or the query throws, the flag reads
		// false and callers can tell the totals are incomplete.
		this.performedSizeCalculation = false;
		
		// computes the size for all vector checkpoints
		if (this.checkpoints.size() > 0) {
			// find all the files to backup for the provided checkpoints
			ResultSetIterator<BackupListPathPL> backupListPathPLIterator =  
				BackupListPathManager.findByMultipleCheckpointsAndFileState(this.checkpoints, FileState.UN_PROCESSED, FileState.PROCESSING, FileState.PROCESSED, FileState.TRANSFERRING, FileState.TO_STREAM, FileState.STREAMING);

			// The abort check runs for every row, so a long file list can be stopped between items
			// rather than only at the end.
			try {
				while(backupListPathPLIterator.hasNext()) {
					this.checkAborted(); // checks if process was aborted

					// get next item
					BackupListPathPL backupListPathItem = backupListPathPLIterator.next();

					// computes the file size
					if (FileType.FILE.equals(FileType.getFileType(backupListPathItem.getType()))) {
						// Only entries whose type resolves to FILE add to the totals. Directories and
						// other types are skipped.
						this.computesSize(backupListPathItem);
					} 
				}
			} finally {
				backupListPathPLIterator.close();
			}
		}
		
		this.performedSizeCalculation = true;
	}

	/**
	 * Computes the totalSize to backup
	 * 
	 * @param backupListPathItem - BackupListPathPL item information
	 */
	private void computesSize(BackupListPathPL backupListPathItem) {
		// Compression is judged from the path alone. Only the new-file estimate uses it; the
		// changed-file estimate takes just the size.
		boolean compressedFile = CompressedFileCheck.isCompressedFile(backupListPathItem.getPath());
		
		// The raw totals count every returned file whatever its state. Only the AS and ADS totals
		// are filtered by state.
		if (backupListPathItem.isNewFile()) {
			this.totalNewFilesSize += backupListPathItem.getSize();
			
			if (this.appliesForAccountSize(backupListPathItem)) {
				// The third argument is false for the account-size estimate and true for the
				// disk-space estimate at the next step. Otherwise the two calls are identical.
				this.totalNewFilesSizeAppliedAS += this.sizeCalculationManager.getResultSizeForNewFile(backupListPathItem.getSize(), !compressedFile, false);								
			}
			if (this.appliesForAvailableDiskSpace(backupListPathItem)) {
				this.totalNewFilesSizeAppliedADS += this.sizeCalculationManager.getResultSizeForNewFile(backupListPathItem.getSize(), !compressedFile, true);								
			}
		} else {
			this.totalChangedFilesSize += backupListPathItem.getSize();

			if (this.appliesForAccountSize(backupListPathItem)) {
				this.totalChangedFilesSizeAppliedAS += this.sizeCalculationManager.getResultSizeForChangedFile(backupListPathItem.getSize());								
			}
			if (this.appliesForAvailableDiskSpace(backupListPathItem)) {
				this.totalChangedFilesSizeAppliedADS += this.sizeCalculationManager.getResultSizeForChangedFile(backupListPathItem.getSize());								
			}
		}
	}
	
	/**
	 * Only returns true if the provided file satisfy the following conditions:<br>
	 *    - The file is <b>Un processed</b> yet<br>
	 *    - The file is <b>In process</b> for the backup checkpoint task<br>
	 *    - The file is <b>Processed</b><br>
	 *    - The files is <b>Transferring</b> right now for the backup checkpoint task<br>
	 *    - The files was already transferred for backup and is <b>To Stream</b><br>
	 *    - The files is <b>Streaming</b> in the server for the backup checkpoint client<br>
	 *    
	 * @param backupListPathItem - BackupListPathPL item information
	 * @return boolean - only returns true if applies.
	 */
	private boolean appliesForAccountSize(BackupListPathPL backupListPathItem) {
		// This accepts all six states the query requests, so every row returned by executeProcess
		// passes. It only filters if the query states are widened.
		switch (FileState.getFileState(backupListPathItem.getState())) {
			case UN_PROCESSED:
			case PROCESSING:
			case PROCESSED:
			case TRANSFERRING: 
			case TO_STREAM:
			case STREAMING:
				return true;
			default: 
				return false;
		}		
	}

	/**
	 * Only returns true if the provided file satisfy the following conditions:<br>
	 *    - The file is <b>Un processed</b> yet<br>
	 *    - The file is <b>In process</b> for the backup checkpoint task<br>
	 *    - The files was already transferred for backup and is <b>To Stream</b><br>
	 *    - The files is <b>Streaming</b> in the server for the backup checkpoint client<br>
	 *    
	 * @param backupListPathItem - BackupListPathPL item information
	 * @return boolean - only returns true if applies.
	 */
	private boolean appliesForAvailableDiskSpace(BackupListPathPL backupListPathItem) {
		// PROCESSED and TRANSFERRING are left out of the disk estimate. For example, a new 10 MB
		// file in PROCESSED adds its estimate to the account total but nothing to the disk total.
		switch (FileState.getFileState(backupListPathItem.getState())) {
			case UN_PROCESSED:
			case PROCESSING:
			case TO_STREAM:
			case STREAMING:
				return true;
			default: 
				return false;
		}		
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////
	//	Methods to return expected values
	///////////////////////////////////////////////////////////////////////////////////////////	
	
	/**
	 * The total file size that have to be contained in the backup
	 * 
	 * @return long total file size that have to be contained in the backup
	 */
	public long getTotalFilesSize() {
		// This is the sum of raw file sizes, not the estimates. For example, 300 bytes new plus
		// 200 bytes changed gives 500.
		return this.getTotalNewFilesSize() + this.getTotalChangedFilesSize();
	}
	
	/**
	 * The total file size for new files
	 * 
	 * @return long - total file size for new files
	 */
	public long getTotalNewFilesSize() {
		return this.totalNewFilesSize;
	}
	
	/**
	 * The total file size for the changed files
	 * 
	 * @return long - total file size for the changed files
	 */
	public long getTotalChangedFilesSize() {
		return this.totalChangedFilesSize;
	}

	/**
	 * The estimated total backup file size if the file/s were to be backup applied to the account size restrictions
	 * 
	 * @return long - the estimated total backup file size
	 */
	public long getTotalSizeForAccountSize() {
		return this.totalNewFilesSizeAppliedAS + this.totalChangedFilesSizeAppliedAS;
	}
	
	/**
	 * The estimated total backup file size if the file/s were to be backup applied to restrictions of the available disk space in user local disks
	 * 
	 * @return long - the estimated total backup file size
	 */
	public long getTotalSizeForAvailableDiskSpace() {
		return this.totalNewFilesSizeAppliedADS + this.totalChangedFilesSizeAppliedADS;
	}

	/**
	 * Flag to indicate that the size calculation routine was actually executed and returned sizes
	 * 
	 * @return boolean - flag to indicate that the size calculation was performed
	 */
	public boolean performedSizeCalculation() {
		return this.performedSizeCalculation;
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////
	//	Implement toString
	///////////////////////////////////////////////////////////////////////////////////////////	
	
	@Override
	public String toString() {
		// Only the account-size estimate is shown here; the available-disk-space estimate is not
		// included.
		return new StringBuilder("Total file size='").append(FileUtil.byteCountToDisplaySize(this.getTotalFilesSize(), 2))
								.append("', Estimated backup size='").append(FileUtil.byteCountToDisplaySize(this.getTotalSizeForAccountSize(), 2)).append("'").toString();
	}
}
