/*
 * Collects everything the backup code needs for one path in one checkpoint. The constructor builds
 * a PathSpec from a fixed plugin id, the checkpoint timestamp and the path id. The queue file and
 * signature cache file are derived from that spec through the shared path encoder. Files and
 * headers are created lazily on first request and then cached. The header caches stay in place
 * until resetFileHeader or resetDirHeader clears them, so a later change to the source file only
 * reaches a header after a reset.
 */
package com.welvolin.continuity.agent.brs.util;

import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.agent.dao.dto.BackupListPathPL;
import com.welvolin.continuity.agent.dao.dto.CheckpointPL;
import com.welvolin.continuity.agent.util.DiskUtil;
import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.welvolin.continuity.core.net.shared.DirHeader;
import com.welvolin.continuity.core.net.shared.FileAttributes;
import com.welvolin.continuity.core.net.shared.HeaderFactory;
import com.welvolin.continuity.core.net.shared.Version;
import com.welvolin.continuity.core.util.CompressedFileCheck;
import com.welvolin.continuity.core.util.FilePathEncoder;
import com.welvolin.continuity.core.util.PathSpec;

import java.io.File;
import java.util.Date;

import org.apache.log4j.Logger;

public class FileStore {
	
	private CheckpointPL checkpoint;

	private BackupListPathPL backupListPathItem;

	private File sourceFile;

	private File signatureFile;

	private File signatureTempFile;

	private File queueFile;

	private BackupFileHeader fileHeader;

	private DirHeader dirHeader;

	private PathSpec pathSpec;
	
	private boolean compressedFile;

	private FilePathEncoder filePathEncoder;
	
	private static Logger log = Logger.getLogger(FileStore.class);
	
	//--- Constructors -----------------------------------------------------------------------------------------------------------------------
	public FileStore(CheckpointPL checkpoint, BackupListPathPL backupListPathItem) {
		// Both arguments are required. A null argument throws before any field is set.
		if (checkpoint == null) {
			throw new IllegalArgumentException("CheckpointPL [checkpoint] argument cannot be null");
		} else {
			if (backupListPathItem == null) {
				throw new IllegalArgumentException("BackupListPathPL [backupListPathItem] argument cannot be null");
			} else {
				this.checkpoint = checkpoint;
				this.backupListPathItem = backupListPathItem;
				
				String pluginID = "file_protection";
				String extraContext = Long.toString(checkpoint.getTimestamp());
				long uniqueID = backupListPathItem.getPathID();
				
				// The spec keys the derived paths. For example, timestamp 1000 and path id 42 give
				// context "1000" and unique id 42. So any two stores with the same timestamp and
				// path id resolve to the same queue and cache paths.
				this.pathSpec = new PathSpec(pluginID, extraContext, uniqueID);
				// The compression check runs once, on the path text, at construction. The file
				// header later passes the negation of this flag into its attributes.
				this.compressedFile = CompressedFileCheck.isCompressedFile(backupListPathItem.getPath());
				this.filePathEncoder = ServiceLocator.getFilePathEncoder(); 
			}
		}
	}

	public File getSourceFile() {
		// Falls back to the path item's path unless setSourceFile supplied a file first.
		if (sourceFile == null) {
			sourceFile = new File(backupListPathItem.getPath());
		}
		return sourceFile;
	}
	
	/**
	 * Replacing the source does not clear a cached file header. Call resetFileHeader so the
	 * header's name and dates follow the new file.
	 */
	public void setSourceFile(File sourceFile) {
		if (sourceFile == null) {
			throw new IllegalArgumentException("Argument [sourceFile] may not be null");
		} else {
			this.sourceFile = sourceFile;
		}
	}
	
	public File getQueueFile() {
		if (queueFile == null) {
			queueFile = new File(filePathEncoder.encodeQueueFilePath(pathSpec));
		}
		return queueFile;
	}

	public File getSignatureFile() {
		if (signatureFile == null) {
			signatureFile = new File(filePathEncoder.encodeCachePath(pathSpec));
		}
		return signatureFile;
	}
	
	public File getSignatureTempFile() {
		if (signatureTempFile == null) {
			// The temp file sits next to the signature file, with ".tmp" appended: a signature
			// path P gives P.tmp.
			signatureTempFile = new File(getSignatureFile().getPath() + ".tmp");
		}
		return signatureTempFile;
	}

	public BackupListPathPL getBackupListPathItem() {
		return backupListPathItem;
	}
	
	public CheckpointPL getCheckpoint() {
		return checkpoint;
	}
	
	public boolean isCompressedFile() {
		return compressedFile;
	}
	
	public PathSpec getPathSpec() {
		return pathSpec;
	}

	public Version getVersion() {
		// Builds a new Version from the path item on every call; the result is not cached.
		return new Version(getBackupListPathItem().getVersion(), getBackupListPathItem().getParentVersion());
	}
	
	public DirHeader getDirHeader() {
		if (dirHeader == null) {
			String directory = getBackupListPathItem().getPath();
			// The checkpoint timestamp is read as epoch milliseconds for the transfer Date.
			CheckPoint transferCheckpoint = new CheckPoint(getCheckpoint().getId(), new Date(getCheckpoint().getTimestamp()));
			this.dirHeader = HeaderFactory.createDirHeader(directory, transferCheckpoint);
		}
		return dirHeader;
	}

	public BackupFileHeader getFileHeader() {
		if (fileHeader == null) {
			// The directory comes from the path item's parent, while the name comes from
			// getSourceFile. The two can differ if setSourceFile was called.
			String directory = new File(getBackupListPathItem().getPath()).getParentFile().getPath();
			String name = getSourceFile().getName();
			Version version = getVersion();
			CheckPoint transferCheckpoint = new CheckPoint(getCheckpoint().getId(),
					new Date(getCheckpoint().getTimestamp()));
			// The size comes from the stored path item, not from the file on disk. Both dates are
			// null when the source file does not exist.
			FileAttributes fileAttributes = new FileAttributes(getBackupListPathItem().getSize(), !isCompressedFile(),
					getFileCreationDate(), getFileModifiedDate());

			this.fileHeader = HeaderFactory.createBackupFileHeader(directory, name, version, transferCheckpoint,
					fileAttributes);
		}
		return fileHeader;
	}

	//--- Private ----------------------------------------------------------------------------------------------------------------------------
	private Date getFileModifiedDate() {
		File file = getSourceFile();
		if (file != null && file.exists()) {
			return DiskUtil.getFileModifiedDate(file);
		} else {
			return null;
		}
	}

	private Date getFileCreationDate() {
		File file = getSourceFile();
		if (file != null && file.exists()) {
			return DiskUtil.getFileCreationDate(file);
		} else {
			return null;
		}
	}

	/**
	 * Clears the cache so the next getFileHeader rebuilds the header from current values.
	 */
	public void resetFileHeader() {
		this.fileHeader= null;
	}
	
	public void resetDirHeader() {
		this.dirHeader= null;
	}
}
