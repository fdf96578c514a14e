/*
 * Windows shortcut for the Downloads known folder. Path and name come from the base class.
 */
package com.welvolin.continuity.agent.policy.selection.shortcuts.win;

import com.welvolin.util.knownfolders.KnownFolder;

public class DownloadsShortcut extends AbstractKnownFoldersShortcut {

	public DownloadsShortcut() {
		super(KnownFolder.Downloads);
	}

}
