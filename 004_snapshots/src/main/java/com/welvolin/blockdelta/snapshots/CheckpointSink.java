/*
 * Receives one file's content block by block through append, then records its result through
 * store.
 */
package com.welvolin.blockdelta.snapshots;

import java.io.File;
import java.io.IOException;

interface CheckpointSink {
	void append(byte[] block, int offset, int length) throws IOException;
	void store(CheckpointOutput checkpointOutput, File file, String path, String pathHash) throws IOException;
}
