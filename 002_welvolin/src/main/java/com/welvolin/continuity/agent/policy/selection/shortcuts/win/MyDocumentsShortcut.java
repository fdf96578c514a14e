/*
 * Windows shortcut for the Documents known folder. Path and name come from the base class.
 */
package com.welvolin.continuity.agent.policy.selection.shortcuts.win;

import com.welvolin.util.knownfolders.KnownFolder;

public class MyDocumentsShortcut extends AbstractKnownFoldersShortcut {

	public MyDocumentsShortcut() {
		super(KnownFolder.Documents);
	}
}
