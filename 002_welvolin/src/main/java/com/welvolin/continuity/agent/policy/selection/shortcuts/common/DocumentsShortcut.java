package com.welvolin.continuity.agent.policy.selection.shortcuts.common;

/**
 * Represents the <b>Documents</b> on the given operating system. Based on location of user directory
 * 
 * 
 */
public class DocumentsShortcut extends AbstractUserHomeBasedShortcut {

	/**
	 * Maps to ~/Documents; unsupported when that directory is absent.
	 */
	public DocumentsShortcut() {
		super("Documents");
	}

}
