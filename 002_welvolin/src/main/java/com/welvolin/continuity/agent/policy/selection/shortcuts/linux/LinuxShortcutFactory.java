/*
 * Builds shortcuts for Linux. It lists the nine name types it supports, maps a type's integer code
 * to a new shortcut instance, and gives a priority order of shortcut classes. parse and
 * supportedShortcutTypes create new objects on each call.
 */
package com.welvolin.continuity.agent.policy.selection.shortcuts.linux;

import com.welvolin.continuity.agent.policy.selection.shortcuts.Shortcut;
import com.welvolin.continuity.agent.policy.selection.shortcuts.ShortcutFactory;
import com.welvolin.continuity.agent.policy.selection.shortcuts.common.AbstractDropboxShortcut;
import com.welvolin.continuity.agent.policy.selection.shortcuts.common.DesktopShortcut;
import com.welvolin.continuity.agent.policy.selection.shortcuts.common.DocumentsShortcut;
import com.welvolin.continuity.agent.policy.selection.shortcuts.common.DownloadsShortcut;
import com.welvolin.continuity.agent.policy.selection.shortcuts.common.MusicShortcut;
import com.welvolin.continuity.agent.policy.selection.shortcuts.common.PicturesShortcut;
import com.welvolin.continuity.agent.policy.selection.shortcuts.common.UserHomeShortcut;
import com.welvolin.policy.ShortcutNameType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shortcut Factory for Linux operating system implementations.
 * 
 * 
 */
public class LinuxShortcutFactory extends ShortcutFactory {

	@Override
	protected List<ShortcutNameType.Enum> supportedShortcutTypes() {
		// A fresh list is made on each call, so a caller can change it without affecting later
		// calls.
		List<ShortcutNameType.Enum> types = new ArrayList<ShortcutNameType.Enum>();
		types.add(ShortcutNameType.PROFILE);
		types.add(ShortcutNameType.MY_DOCUMENTS);
		types.add(ShortcutNameType.DESKTOP);
		types.add(ShortcutNameType.DOWNLOADS);
		types.add(ShortcutNameType.MY_MUSIC);
		types.add(ShortcutNameType.PICTURES);
		types.add(ShortcutNameType.VIDEOS);
		types.add(ShortcutNameType.DROPBOX_PERSONAL);
		types.add(ShortcutNameType.DROPBOX_BUSINESS);
		return types;
	}

	@Override
	public Shortcut parse(ShortcutNameType.Enum shortcutNameTypeType) {
		Shortcut result = null;
		// Dispatches on the enum's int code. A code with no case leaves result null, so callers
		// must handle a null shortcut.
		switch (shortcutNameTypeType.intValue()) {
		case 2:
			result = new UserHomeShortcut();
			break;
		case 3:
			result = new DesktopShortcut();
			break;
		case 9:
			// The protected VideosShortcut constructor can be called here because both classes are
			// in the same package.
			result = new VideosShortcut();
			break;
		case 7:
			result = new MusicShortcut();
			break;
		case 8:
			result = new PicturesShortcut();
			break;
		case 4:
			result = new DownloadsShortcut();
			break;
		case 10:
			result = new DropboxShortcut(AbstractDropboxShortcut.DropboxType.PERSONAL);
			break;
		case 11:
			result = new DropboxShortcut(AbstractDropboxShortcut.DropboxType.BUSINESS);
			break;
		case 6:
			result = new DocumentsShortcut();
			break;
		}
		return result;
	}

	@Override
	public List<Class> getShortcutPriority() {
		// Holds seven classes and leaves out the Dropbox shortcut. Arrays.asList returns a
		// fixed-size list, so add and remove throw.
		return Arrays
				.asList(new Class[] { 
						UserHomeShortcut.class, 
						DocumentsShortcut.class, 
						DesktopShortcut.class,
						DownloadsShortcut.class, 
						MusicShortcut.class, 
						PicturesShortcut.class,
						VideosShortcut.class });
	}
}
