package com.welvolin.continuity.agent.policy.selection.shortcuts.common;

/**
 * Represents the <b>Pictures</b> on the given operating system. Based on location of user directory
 * 
 * 
 */
public class PicturesShortcut extends AbstractUserHomeBasedShortcut {

	/**
	 * Maps to ~/Pictures; unsupported when that directory is absent.
	 */
	public PicturesShortcut() {
		super("Pictures");
	}

}
