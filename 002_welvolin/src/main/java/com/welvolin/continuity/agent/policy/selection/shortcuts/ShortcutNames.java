/*
 * Maps a shortcut name type to its display name by looking up a message key through ViewUtil, and
 * returns null for any value without a case.
 */
package com.welvolin.continuity.agent.policy.selection.shortcuts;

import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.policy.ShortcutNameType;

public class ShortcutNames {

    public static String get(ShortcutNameType.Enum shortcutNameType) {
        // Cases are the int values of the ShortcutNameType entries
        switch (shortcutNameType.intValue()) {
            case 3:
                return ViewUtil.getMessage("Desktop");
            case 6:
                return ViewUtil.getMessage("Documents");
            case 5:
                return ViewUtil.getMessage("Favourites");
            case 7:
                return ViewUtil.getMessage("Music");
            case 1:
                return ViewUtil.getMessage("Outlook");
            case 8:
                return ViewUtil.getMessage("Pictures");
            case 2:
                return ViewUtil.getMessage("Profile");
            case 4:
                return ViewUtil.getMessage("Downloads");
            case 9:
                return ViewUtil.getMessage("Videos");
            case 10:
                return ViewUtil.getMessage("DropboxPersonal");
            case 11:
                return ViewUtil.getMessage("DropboxBusiness");
            case 12:
                return ViewUtil.getMessage("OneDrive");
            case 13:
                return ViewUtil.getMessage("GoogleDrive");
            default:
                return null;
        }
    }
}
