/*
 * Passes each restored file straight to a handler through an in-memory pipe: getNextStream returns
 * the writing end to the restore code and gives the handler the reading end. Because java.io piped
 * streams block when their buffer fills, the handler must read on a different thread from the
 * writer or the transfer stalls.
 */
package com.welvolin.continuity.agent.brs.handlers;

import com.welvolin.continuity.core.net.restore.GetFileHandler;
import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.core.util.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

public class GetFileStreamer extends GetFileHandler {
	
	private Handler handler = null;
	private PipedOutputStream out = null;
	private PipedInputStream in = null;
	private long size = 0;
	
	public GetFileStreamer(Handler handler) {
		if (handler == null) throw new IllegalArgumentException("Invalid stream handler");
		this.handler = handler;
	}
	
	@Override
	public OutputStream getNextStream(BackupFileHeader header) throws IOException {
		// Closes any pair left over from a previous file before replacing it.
		StreamUtils.close(this.in);
		StreamUtils.close(this.out);
		this.out = new PipedOutputStream();
		this.in = new PipedInputStream(this.out);
		this.handler.nextFile(header, this.in);
		return this.out;
	}
	
	public long getSize() { return size; }
	@Override
	public void start(String instance, String subscription, long size) { this.size = size; }
	
	@Override
	public void complete(String instance, String subscription) { handler.complete(instance, subscription); }
	
	@Override
	public void complete(BackupFileHeader header) {
		// Closing the writing end lets the handler's reader reach end of stream before the handler
		// is told the file is complete.
		StreamUtils.close(out); 
		in = null;
		out = null;
		handler.complete(header); 
	}
	
	@Override
	public void cancel() {
		StreamUtils.close(in);
		StreamUtils.close(out);
	}
	
	@Override
	public void error(BackupFileHeader header, GetFileHandler.ERROR error) throws Exception { 
		StreamUtils.close(in);
		StreamUtils.close(out);
		in = null;
		out = null;
		handler.error(header); 
	}
	
	public static interface Handler {
		public void nextFile(BackupFileHeader header, InputStream in);
		public void complete(String instance, String subscription);
		public void complete(BackupFileHeader header);
		public void error(BackupFileHeader header);
	}

}
