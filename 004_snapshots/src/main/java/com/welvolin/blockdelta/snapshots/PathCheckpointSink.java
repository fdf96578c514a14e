/*
 * Records each checkpointed file's path, after any substitution, as one line in an entry named by
 * its path hash plus ".path".
 */
package com.welvolin.blockdelta.snapshots;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

class PathCheckpointSink implements CheckpointSink {
	/**
	 * Content plays no part in this record, so blocks are ignored.
	 */
	@Override
	public void append(byte[] block, int offset, int length)
			throws IOException {
	}
	@Override
	public void store(CheckpointOutput checkpointOutput, File input, String path, String pathHash) throws IOException {
		OutputStream fout = null;
		PrintWriter p = null;
		try {
			fout = checkpointOutput.output(pathHash + Checkpoint.PATH_SUFFIX);
			p = new PrintWriter(fout);
			p.printf("%s%n",path);
			p.flush();
		} finally {
			if(p != null) {
				p.close();
			}
			if(fout != null) {
				fout.close();
			}
		}
	}
}
