package com.welvolin.continuity.agent.policy.selection.shortcuts.common;

/**
 * Represents the <b>Music</b> on the given operating system. Based on location of user directory
 * 
 * 
 */
public class MusicShortcut extends AbstractUserHomeBasedShortcut {

	/**
	 * Maps to ~/Music; unsupported when that directory is absent.
	 */
	public MusicShortcut() {
		super("Music");
	}

}
