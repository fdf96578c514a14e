/*
 * Writes each checkpoint entry as a separate file of that name inside the checkpoint directory;
 * callers close the streams they open.
 */
package com.welvolin.blockdelta.snapshots;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class DirectoryCheckpointOutput implements CheckpointOutput {

	private final File checkpointDirectory;
	
	public DirectoryCheckpointOutput(File checkpointFile) {
		this.checkpointDirectory = checkpointFile;
	}

	@Override
	public OutputStream output(String name) throws IOException {
		File pathFile = new File(checkpointDirectory, name);
		// Opening replaces any existing entry of the same name.
		return new FileOutputStream(pathFile);
	}

	@Override
	public void close() {
		/* currently, nothing here to do */
	}

}
