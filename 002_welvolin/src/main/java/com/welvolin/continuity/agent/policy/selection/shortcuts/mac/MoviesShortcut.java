/*
 * Shortcut to the Movies folder in the user's home, named Videos so it matches the policy's VIDEOS
 * type.
 */
package com.welvolin.continuity.agent.policy.selection.shortcuts.mac;

import com.welvolin.continuity.agent.policy.selection.shortcuts.common.AbstractUserHomeBasedShortcut;

public class MoviesShortcut extends AbstractUserHomeBasedShortcut {

	protected MoviesShortcut() {
		super("Movies");
	}

	@Override
	public String getName() {
		return "Videos";
	}

}
