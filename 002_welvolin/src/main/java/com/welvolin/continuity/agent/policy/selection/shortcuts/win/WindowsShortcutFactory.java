/*
 * Builds the Windows shortcuts from policy shortcut types. supportedShortcutTypes declares the
 * thirteen types handled, parse creates one new shortcut per call, and getShortcutPriority orders
 * the leading shortcuts. Known folders map to the known-folder classes, and Outlook, OneDrive,
 * Dropbox and Google Drive map to their own resolvers.
 */
package com.welvolin.continuity.agent.policy.selection.shortcuts.win;

import com.welvolin.continuity.agent.ApplicationContextHolder;
import com.welvolin.continuity.agent.mapi.MapiDelegate;
import com.welvolin.continuity.agent.policy.selection.shortcuts.Shortcut;
import com.welvolin.continuity.agent.policy.selection.shortcuts.ShortcutFactory;
import com.welvolin.continuity.agent.policy.selection.shortcuts.common.AbstractDropboxShortcut;
import com.welvolin.policy.ShortcutNameType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WindowsShortcutFactory extends ShortcutFactory {

	@Override
	protected List<ShortcutNameType.Enum> supportedShortcutTypes() {
		// A new list is built on each call. Each type listed here has a matching case in parse.
		List<ShortcutNameType.Enum> types = new ArrayList<ShortcutNameType.Enum>();
		types.add(ShortcutNameType.OUTLOOK);
		types.add(ShortcutNameType.MY_DOCUMENTS);
		types.add(ShortcutNameType.DESKTOP);
		types.add(ShortcutNameType.FAVOURITES);
		types.add(ShortcutNameType.DOWNLOADS);
		types.add(ShortcutNameType.MY_MUSIC);
		types.add(ShortcutNameType.VIDEOS);
		types.add(ShortcutNameType.PICTURES);
		types.add(ShortcutNameType.PROFILE);
		types.add(ShortcutNameType.DROPBOX_PERSONAL);
		types.add(ShortcutNameType.DROPBOX_BUSINESS);
		types.add(ShortcutNameType.ONE_DRIVE);
		types.add(ShortcutNameType.GOOGLE_DRIVE);
		return types;
	}

	@Override
	public Shortcut parse(ShortcutNameType.Enum shortcutNameTypeType) {
		// Dispatches on the enum's int value. Several constructors do real work when called here:
		// OneDriveShortcut reads the registry, and the known-folder shortcuts resolve their path.
		switch (shortcutNameTypeType.intValue()) {
		case ShortcutNameType.OUTLOOK_INT:
			// The MAPI delegate is fetched from the application context at parse time, so the
			// context must already be set up before an OUTLOOK type is parsed.
			return new OutlookShortcut(ApplicationContextHolder.getSingleBeanOfType(MapiDelegate.class));
		case ShortcutNameType.PROFILE_INT:
			return new ProfileShortcut();
		case ShortcutNameType.MY_DOCUMENTS_INT:
			return new MyDocumentsShortcut();
		case ShortcutNameType.DESKTOP_INT:
			return new DesktopShortcut();
		case ShortcutNameType.FAVOURITES_INT:
			return new FavouritesShortcut();
		case ShortcutNameType.DOWNLOADS_INT:
			return new DownloadsShortcut();
		case ShortcutNameType.PICTURES_INT:
			return new PicturesShortcut();
		case ShortcutNameType.VIDEOS_INT:
			return new VideosShortcut();
		case ShortcutNameType.MY_MUSIC_INT:
			return new MusicShortcut();
		// Personal and business Dropbox share one class and differ only in the DropboxType passed
		// in.
		case ShortcutNameType.DROPBOX_PERSONAL_INT:
			return new DropboxShortcut(AbstractDropboxShortcut.DropboxType.PERSONAL);
		case ShortcutNameType.DROPBOX_BUSINESS_INT:
			return new DropboxShortcut(AbstractDropboxShortcut.DropboxType.BUSINESS);
		case ShortcutNameType.ONE_DRIVE_INT:
			return new OneDriveShortcut();
		case ShortcutNameType.GOOGLE_DRIVE_INT:
			return new GoogleDriveShortcut();
		}
		// Any type without a case here gives null, so callers must handle a null shortcut.
		return null;
	}

	@Override
	public List<Class> getShortcutPriority() {
		// Only four classes are ordered: Outlook first, then Documents, Desktop and Favourites.
		// The other shortcuts have no place in this order.
		return Arrays.asList(new Class[] { OutlookShortcut.class, MyDocumentsShortcut.class, DesktopShortcut.class,
				FavouritesShortcut.class });
	}
}
