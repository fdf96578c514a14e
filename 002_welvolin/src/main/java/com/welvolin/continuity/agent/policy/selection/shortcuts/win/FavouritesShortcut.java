/*
 * Windows shortcut for the Favorites known folder. Path and name come from the base class.
 */
package com.welvolin.continuity.agent.policy.selection.shortcuts.win;

import com.welvolin.util.knownfolders.KnownFolder;

public class FavouritesShortcut extends AbstractKnownFoldersShortcut {

	public FavouritesShortcut() {
		super(KnownFolder.Favorites);
	}

}
