package com.welvolin.continuity.agent.brs.gui.selection;

import com.welvolin.continuity.core.net.shared.Version;

import java.io.File;

import org.apache.commons.lang.builder.EqualsBuilder;

public class FileVersionComposite {

	private File file;
	private Version version = null;

	/**
	 * @param file
	 * @param version
	 *            ignored if file is directory due to fact version only applies
	 *            to files
	 */
	public FileVersionComposite(File file, Version version) {
		this.file = file;
		// isFile checks the disk at construction time, so directories and paths that don't exist
		// keep a null version.
		if (file.isFile()) {
			this.version = version;
		}
	}

	/**
	 * @return the file
	 */
	public File getFile() {
		return this.file;
	}

	/**
	 * @return the version
	 */
	public Version getVersion() {
		return this.version;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj) {
		EqualsBuilder eq = new EqualsBuilder();

		// Two instances match only when both the file and the version match.
		eq.append(getFile(), ((FileVersionComposite) obj).getFile());
		eq.append(getVersion(), ((FileVersionComposite) obj).getVersion());

		return eq.isEquals();
	}

	boolean isDirectory() {
		return getFile().isDirectory();
	}

}
