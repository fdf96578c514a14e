/*
 * Gives every SelectionProcessorListener callback an empty body. A listener can extend this class
 * and override only the events it handles. Any event it does not override is silently ignored,
 * which also means callbacks added to the interface later need no change in existing subclasses.
 */
package com.welvolin.continuity.agent.brs.backup;

import com.welvolin.continuity.agent.dao.dto.PathPL;
import com.welvolin.continuity.agent.filescan.Node;
import com.welvolin.continuity.agent.policy.selection.Modified;

import java.io.File;

public abstract class SelectionProcessorAdapter implements SelectionProcessorListener {

	@Override
	public void newFile(File file, Modified modified, Node node) { }

	@Override
	public void changedFile(File file, PathPL pathItem, boolean isModified, Modified modified, Node node) { }

	@Override
	public void encryptFile(File file, Modified modified, Node node) { }

	@Override
	public void selectedFile(File file) { }

	@Override
	public void currentSelectedFile(File file, PathPL pathItem, boolean isModified, Modified modified) { }

	@Override
	public void deSelectedFile(File file, PathPL pathItem) { }

	@Override
	public void deletedFile(File file, PathPL pathItem) { }

}
