package com.welvolin.continuity.agent.policy.selection.shortcuts.common;

/**
 * Represents the <b>Downloads</b> on the given operating system. Based on location of user directory
 * 
 * 
 */
public class DownloadsShortcut extends AbstractUserHomeBasedShortcut {

	/**
	 * Maps to ~/Downloads; unsupported when that directory is absent.
	 */
	public DownloadsShortcut() {
		super("Downloads");
	}

}
