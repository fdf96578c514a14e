/*
 * Forwards every block of file content that Checkpoint reads into a SHA1BlockStore, so content is
 * kept there by hash and no checkpoint entry is written.
 */
package com.welvolin.blockdelta.snapshots;

import java.io.File;
import java.io.IOException;

class BlockCheckpointSink implements CheckpointSink {
	private final SHA1BlockStore store;
	public BlockCheckpointSink(SHA1BlockStore store) throws IOException {
		this.store = store;
	}
	@Override
	public void append(byte[] block, int offset, int length) throws IOException {
		store.store(block, offset, length);
	}
	@Override
	public void store(CheckpointOutput checkpointOutput, File file, String path,
			String pathHash) throws IOException {
	}

}
