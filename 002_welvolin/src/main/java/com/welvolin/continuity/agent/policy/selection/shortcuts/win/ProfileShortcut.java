/*
 * Windows shortcut for the user's profile known folder, marked as not inclusive through
 * isInclusive.
 */
package com.welvolin.continuity.agent.policy.selection.shortcuts.win;

import com.welvolin.util.knownfolders.KnownFolder;

public class ProfileShortcut extends AbstractKnownFoldersShortcut {

	public ProfileShortcut() {
		super(KnownFolder.Profile);
	}

	@Override
	public boolean isInclusive() {
		return false;
	}
}
