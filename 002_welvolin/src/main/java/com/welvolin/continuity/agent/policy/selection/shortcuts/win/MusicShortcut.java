/*
 * Windows shortcut for the Music known folder. Path and name come from the base class.
 */
package com.welvolin.continuity.agent.policy.selection.shortcuts.win;

import com.welvolin.util.knownfolders.KnownFolder;

public class MusicShortcut extends AbstractKnownFoldersShortcut {

	public MusicShortcut() {
		super(KnownFolder.Music);
	}

}
