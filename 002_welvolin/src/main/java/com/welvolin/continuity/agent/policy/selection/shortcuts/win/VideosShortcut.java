/*
 * Windows shortcut for the Videos known folder. Path and name come from the base class.
 */
package com.welvolin.continuity.agent.policy.selection.shortcuts.win;

import com.welvolin.util.knownfolders.KnownFolder;

public class VideosShortcut extends AbstractKnownFoldersShortcut {

	public VideosShortcut() {
		super(KnownFolder.Videos);
	}
}
