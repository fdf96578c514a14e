/*
 * Windows shortcut for the Pictures known folder. Path and name come from the base class.
 */
package com.welvolin.continuity.agent.policy.selection.shortcuts.win;

import com.welvolin.util.knownfolders.KnownFolder;

public class PicturesShortcut extends AbstractKnownFoldersShortcut {

	public PicturesShortcut() {
		super(KnownFolder.Pictures);
	}

}
