/*
 * Builds the macOS shortcuts from policy shortcut types. supportedShortcutTypes declares the ten
 * types this platform handles, parse turns one type into a new shortcut, and getShortcutPriority
 * gives the order of the folder shortcuts. Most types map to the shared common implementations.
 * VIDEOS maps to the macOS Movies folder, and the cloud types map to the macOS Dropbox and Google
 * Drive shortcuts defined here.
 */
package com.welvolin.continuity.agent.policy.selection.shortcuts.mac;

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

public class MacShortcutFactory extends ShortcutFactory {

	@Override
	protected List<ShortcutNameType.Enum> supportedShortcutTypes() {
		// A new list is built on each call, so a caller may change it without affecting later
		// calls. Each type listed here has a matching case in parse.
		List<ShortcutNameType.Enum> types = new ArrayList<ShortcutNameType.Enum>();
		types.add(ShortcutNameType.PROFILE);
		types.add(ShortcutNameType.MY_DOCUMENTS);
		types.add(ShortcutNameType.DESKTOP);
		types.add(ShortcutNameType.DOWNLOADS);
		types.add(ShortcutNameType.MY_MUSIC);
		types.add(ShortcutNameType.PICTURES);
		types.add(ShortcutNameType.VIDEOS);
		types.add(ShortcutNameType.DROPBOX_BUSINESS);
		types.add(ShortcutNameType.DROPBOX_PERSONAL);
		types.add(ShortcutNameType.GOOGLE_DRIVE);
		return types;
	}

	@Override
	public Shortcut parse(ShortcutNameType.Enum shortcutNameTypeType) {
		// Dispatches on the enum's int value, so each case uses the *_INT constant of the type it
		// handles. Every call creates a new shortcut instance.
		switch (shortcutNameTypeType.intValue()) {
		case ShortcutNameType.PROFILE_INT:
			return new UserHomeShortcut();
		case ShortcutNameType.MY_DOCUMENTS_INT:
			return new DocumentsShortcut();
		case ShortcutNameType.DESKTOP_INT:
			return new DesktopShortcut();
		case ShortcutNameType.DOWNLOADS_INT:
			return new DownloadsShortcut();
		// The policy's VIDEOS type maps to the macOS Movies folder. MoviesShortcut reports its
		// name as Videos to match.
		case ShortcutNameType.VIDEOS_INT:
			return new MoviesShortcut();
		case ShortcutNameType.MY_MUSIC_INT:
			return new MusicShortcut();
		case ShortcutNameType.PICTURES_INT:
			return new PicturesShortcut();
		// Personal and business Dropbox share one class and differ only in the DropboxType passed
		// in.
		case ShortcutNameType.DROPBOX_PERSONAL_INT:
			return new DropboxShortcut(AbstractDropboxShortcut.DropboxType.PERSONAL);
		case ShortcutNameType.DROPBOX_BUSINESS_INT:
			return new DropboxShortcut(AbstractDropboxShortcut.DropboxType.BUSINESS);
		case ShortcutNameType.GOOGLE_DRIVE_INT:
			return new GoogleDriveShortcut();
		}
		// Any type without a case here, such as OUTLOOK, FAVOURITES or ONE_DRIVE, gives null, so
		// callers must handle a null shortcut.
		return null;
	}

	@Override
	public List<Class> getShortcutPriority() {
		// Lists only the seven home-folder shortcuts, from the profile first down to Movies. The
		// Dropbox and Google Drive classes have no place in this order.
		return Arrays.asList(new Class[] { UserHomeShortcut.class,
				DocumentsShortcut.class, DesktopShortcut.class,
				DownloadsShortcut.class, MusicShortcut.class,
				PicturesShortcut.class, MoviesShortcut.class });
	}
}
