/*
 * Read side of a checkpoint location: lists recorded path hashes and opens, sizes or probes named
 * entries.
 */
package com.welvolin.blockdelta.snapshots;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

interface CheckpointInput {
	Collection<String> hashes() throws IOException;
	InputStream input(String name) throws IOException;
	long length(String name) throws IOException;
	boolean exists(String name) throws IOException;
	void close() throws IOException;
}
