/*
 * Represents a path reported by a server as a File whose file or directory status comes from the
 * server's header data rather than from the local disk.
 */
package com.welvolin.continuity.agent.brs.gui.selection.source.server;

import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.core.net.shared.DirHeader;

import java.io.File;

public class ServerFile extends File {
	private boolean directory;
	
	public ServerFile(String pathname, boolean directory) {
		super(normalisePathIfRoot(pathname));
		this.directory = directory;
	}
	
	public ServerFile(BackupFileHeader fileHeader) {
		this(fileHeader.getPath(), fileHeader.isDirectory());
	}
	
	public ServerFile(DirHeader dirHeader) {
		this(dirHeader.getDirectory(), true);
	}
	
	/**
	 * A bare drive such as "C:" becomes "C:/" so that File treats it as the drive root instead of
	 * a path relative to that drive.
	 */
	private static String normalisePathIfRoot(String pathname) {
		if (pathname.endsWith(":"))
			pathname += '/';
		return pathname;
	}
	
	@Override
	public boolean isDirectory() {
		return directory;
	}
	
	@Override
	public boolean isFile() {
		return !directory;
	}
}
