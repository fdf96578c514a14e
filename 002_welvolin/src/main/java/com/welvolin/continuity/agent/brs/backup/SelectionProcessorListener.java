/*
 * Callbacks that SelectionProcessor fires as it classifies files. Each scanned file gets newFile,
 * encryptFile or currentSelectedFile (preceded by changedFile for regular files), followed by
 * selectedFile. deSelectedFile and deletedFile come from the later pass over stored paths.
 */
package com.welvolin.continuity.agent.brs.backup;

import com.welvolin.continuity.agent.dao.dto.PathPL;
import com.welvolin.continuity.agent.filescan.Node;
import com.welvolin.continuity.agent.policy.selection.Modified;

import java.io.File;

public interface SelectionProcessorListener {
	
	void newFile(File file, Modified modified, Node node);
	void changedFile(File file, PathPL pathItem, boolean isModified, Modified modified, Node node);
	void encryptFile(File parentFile, Modified modified, Node compressionNode);
	void selectedFile(File file);
	void currentSelectedFile(File file, PathPL pathItem, boolean isModified, Modified modified);
	void deSelectedFile(File file, PathPL pathItem);
	void deletedFile(File file, PathPL pathItem);

}
