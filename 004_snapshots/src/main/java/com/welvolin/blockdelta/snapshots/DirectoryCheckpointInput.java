/*
 * Reads a checkpoint kept as plain files in one directory, where every entry name passed to input,
 * length or exists resolves directly under that directory.
 */
package com.welvolin.blockdelta.snapshots;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;

class DirectoryCheckpointInput implements CheckpointInput {

	private final File checkpointDirectory;
	/**
	 * @param checkpointDirectory the directory holding the checkpoint data
	 */
	public DirectoryCheckpointInput(File checkpointDirectory) {
		this.checkpointDirectory = checkpointDirectory;
	}
	
	@Override
	public void close() {
		// currently, nothing to do
	}

	@Override
	public Collection<String> hashes() {
		Collection<String> hnames = new ArrayList<String>();
		// Only entries ending in ".path" count, so other entries such as ".sig" files are not
		// listed as hashes.
		File[] pathFiles = checkpointDirectory.listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				return pathname.getName().endsWith(Checkpoint.PATH_SUFFIX);
			}
		});
		// listFiles gives null when the directory is missing or unreadable, which yields an empty
		// collection.
		if(pathFiles == null) {
			return hnames;
		}
		for(File pathFile : pathFiles) {
			String fileName = pathFile.getName();
			// Strips the suffix to recover the hash, for example "ab12.path" gives "ab12".
			String hash= fileName.substring(0,(fileName.length() - Checkpoint.PATH_SUFFIX.length()));
			hnames.add(hash);
		}
		return hnames;
	}

	@Override
	public InputStream input(String name) throws IOException {
		File pathFile = new File(checkpointDirectory, name);
		return new FileInputStream(pathFile);
	}

	@Override
	public long length(String name) throws IOException {
		File f = new File(checkpointDirectory, name);
		// File.length gives 0 for a missing entry rather than failing.
		return f.length();
	}

	@Override
	public boolean exists(String name) throws IOException {
		File f = new File(checkpointDirectory, name);
		return f.exists();
	}

}
