/*
 * Restores each incoming file through a temporary buffer file: getNextStream creates the buffer,
 * wraps it in a FilePipe, gives the handler the pipe's input stream and returns the pipe's output
 * stream to the restore code. complete, cancel and error pass their events on to the handler.
 * complete and cancel then delete the current buffer. Only one buffer and pipe are held at a time,
 * so each file must be finished before the next getNextStream call.
 */
package com.welvolin.continuity.agent.brs.handlers;

import com.welvolin.continuity.core.net.io.FilePipe;
import com.welvolin.continuity.core.net.restore.GetFileHandler;
import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.core.util.StreamUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GetFileBufferedStreamer extends GetFileHandler {
	
	private File directory = null;
	private Handler handler = null;
	private File buffer = null;
	private FilePipe pipe = null;
	private long size = 0;
	
	/**
	 * Rejects a null handler, a null directory, or a path that exists but is not a directory; a
	 * missing directory is created.
	 */
	public GetFileBufferedStreamer(Handler handler, File tmpdir) {
		if (handler == null) throw new IllegalArgumentException("Invalid stream handler");
		if (tmpdir == null) throw new IllegalArgumentException("Invalid directory");
		if (tmpdir.exists() && !tmpdir.isDirectory()) throw new IllegalArgumentException("Invalid directory");
		this.handler = handler;
		this.directory = tmpdir;
		this.directory.mkdirs();
	}
	
	public long getSize() { return size; }
	
	@Override
	public OutputStream getNextStream(BackupFileHeader header) throws IOException {
		this.buffer = File.createTempFile("TMP", null, this.directory);
		this.pipe = new FilePipe(this.buffer);
		this.buffer.deleteOnExit();
		// The handler gets its input stream before the output stream is returned, so it is set up
		// before any data is written.
		this.handler.nextFile(header, this.pipe.getInputStream());
		return this.pipe.getOutputStream();
	}
	
	@Override
	public void start(String instance, String subscription, long size) { this.size = size; }

	@Override
	public void complete(String instance, String subscription) { handler.complete(instance, subscription); }
	
	@Override
	public void complete(BackupFileHeader header) {
		handler.complete(header);
		if (this.buffer != null)
			this.buffer.delete();
	}
	
	@Override
	public void cancel() {
		if (this.pipe != null) {
			StreamUtils.close(this.pipe.getInputStream());
			StreamUtils.close(this.pipe.getOutputStream());
		}
		if (this.buffer != null)
			this.buffer.delete();
	}
	
	@Override
	public void error(BackupFileHeader header, GetFileHandler.ERROR error) throws Exception { handler.error(header); }
	
	public static interface Handler {
		public void nextFile(BackupFileHeader header, InputStream in);
		public void complete(String instance, String subscription);
		public void complete(BackupFileHeader header);
		public void error(BackupFileHeader header);
	}

}
