/*
 * Windows shortcut for the Desktop known folder. Path and name come from the base class.
 */
package com.welvolin.continuity.agent.policy.selection.shortcuts.win;

import com.welvolin.util.knownfolders.KnownFolder;

public class DesktopShortcut extends AbstractKnownFoldersShortcut {

	public DesktopShortcut() {
		super(KnownFolder.Desktop);
	}

}
