/*
 * Resolves a restore target to the unchanged original directory and file name, with no remapping;
 * the overwrite flag goes straight to FileDestination.
 */
package com.welvolin.continuity.agent.util;

import com.welvolin.continuity.core.util.FileDestination;

import java.io.File;

/**
 * Always recreate the file with its original directory and file name.
 */
public class OriginalFileDestination extends FileDestination {

	public OriginalFileDestination(boolean overWrite) {
		super(overWrite);
	}

	@Override
	protected File getDestinationFileImpl(String originalDirectory,
			String originalFileName) {
		// The name is resolved against the directory, so a relative directory stays relative to
		// the working directory.
		return new File(originalDirectory, originalFileName);
	}

	@Override
	protected File getDestinationDirImpl(String originalDirectory) {
		return new File(originalDirectory);
	}

}
