/*
 * A shortcut to the "Videos" folder in the user's home directory.
 */
package com.welvolin.continuity.agent.policy.selection.shortcuts.linux;

import com.welvolin.continuity.agent.policy.selection.shortcuts.common.AbstractUserHomeBasedShortcut;

public class VideosShortcut extends AbstractUserHomeBasedShortcut {

	/**
	 * Protected, so only this package and subclasses can create it.
	 */
	protected VideosShortcut() {
		super("Videos");
	}
	
	@Override
	public String getName() {
		return "Videos";
	}
	
}
