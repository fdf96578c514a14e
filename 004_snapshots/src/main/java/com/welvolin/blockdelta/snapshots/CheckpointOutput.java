/*
 * Opens named entries for writing into a checkpoint location.
 */
package com.welvolin.blockdelta.snapshots;

import java.io.IOException;
import java.io.OutputStream;

interface CheckpointOutput {
	OutputStream output(String name) throws IOException;
	void close() throws IOException;
}
