/*
 * Saves each restored file to its own temporary file in a chosen directory and records the outcome
 * per header, in arrival order. getNextStream opens the temporary file; complete or error then
 * closes it and records the header, mapped to that file or to null on error. Only the current
 * file's stream is held, so each file must be completed before the next one starts.
 */
package com.welvolin.continuity.agent.brs.handlers;

import com.welvolin.continuity.core.net.restore.GetFileHandler;
import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.core.util.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class GetFileWriter extends GetFileHandler {
	
	private File directory = null;
	private long size = 0;
	
	private List<BackupFileHeader> filelist = new Vector<BackupFileHeader>();
	private Map<BackupFileHeader,File> files = new HashMap<BackupFileHeader,File>();
	private File tmpfile = null;
	private FileOutputStream tmpstream = null;

	/**
	 * Fails unless the directory already exists as a directory or can be created.
	 */
	public GetFileWriter(File directory) {
		if (directory == null) throw new IllegalArgumentException("Invalid directory");
		if (directory.exists() && !directory.isDirectory()) throw new IllegalArgumentException("Invalid directory");
		if (!directory.exists() && !directory.mkdirs()) throw new IllegalArgumentException("Invalid directory");
		this.directory = directory;
	}
	
	public List<BackupFileHeader> getFileList() { return filelist; }
	public File getFile(BackupFileHeader header) { return files.get(header); }
	public long getSize() { return size; }

	@Override
	public OutputStream getNextStream(BackupFileHeader header) throws IOException {
		this.tmpfile = File.createTempFile("TMP", null, this.directory);
		this.tmpstream = new FileOutputStream(this.tmpfile);
		// Files are marked for deletion at JVM exit, so callers must copy or move them before then
		// to keep them.
		this.tmpfile.deleteOnExit();
		return this.tmpstream;
	}
	
	@Override
	public void cancel() {
		StreamUtils.close(this.tmpstream);
	}
	
	@Override
	public void start(String instance, String subscription, long size) { this.size = size; }
	
	@Override
	public void complete(BackupFileHeader header) {
		StreamUtils.close(this.tmpstream); this.filelist.add(header);
		this.files.put(header, this.tmpfile);
	}
	
	@Override
	public void error(BackupFileHeader header, GetFileHandler.ERROR error) throws Exception { 
		StreamUtils.close(this.tmpstream);
		this.filelist.add(header);
		this.files.put(header, null);
	}

}
