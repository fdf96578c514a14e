package com.welvolin.continuity.agent.policy.selection.shortcuts.common;

/**
 * Represents the <b>Desktop</b> on the given operating system. Based on location of user directory.
 * Consider splitting into os specific.
 * 
 * 
 */
public class DesktopShortcut extends AbstractUserHomeBasedShortcut {

	/**
	 * Maps to ~/Desktop; unsupported when that directory is absent.
	 */
	public DesktopShortcut() {
		super("Desktop");
	}

}
