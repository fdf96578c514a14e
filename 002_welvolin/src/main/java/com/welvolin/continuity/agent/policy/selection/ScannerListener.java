/*
 * Callbacks made while a scan accounts for files and directories, and when it includes them with
 * modification data.
 */
package com.welvolin.continuity.agent.policy.selection;

import com.welvolin.continuity.agent.filescan.Node;

import java.io.File;

public interface ScannerListener {
	
	void accountingForFile(File file);
	
	void includedFile(File file, Modified modified, Node node);
	
	void accountingForDir(File dir, boolean empty);
	
	void includedDir(File dir, boolean empty, Modified modified, Node node);
}
