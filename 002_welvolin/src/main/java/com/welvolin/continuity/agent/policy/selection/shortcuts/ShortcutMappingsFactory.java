/*
 * Builds the shortcut folder mappings from the configured factory. Each supported non-leaf
 * shortcut becomes a ShortcutFolder made of its name and the path of its first file, and the
 * folders are collected in a sorted set.
 */
package com.welvolin.continuity.agent.policy.selection.shortcuts;

import com.welvolin.continuity.agent.ServiceLocator;
import com.welvolin.continuity.common.util.FileUtil;
import com.welvolin.continuity.core.domain.ShortcutFolder;
import com.welvolin.continuity.core.domain.ShortcutMappings;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ShortcutMappingsFactory {

    public static ShortcutMappings create() {
        ShortcutFactory shortcutFactory = ServiceLocator.getShortcutFactory();
        List<Shortcut> shortcuts = shortcutFactory.allNonLeafShortcuts();

        Set<ShortcutFolder> folders = new TreeSet<ShortcutFolder>();

        for (Shortcut shortcut : shortcuts) {
            // Only the first file is read, so a supported shortcut must return at least one file;
            // the TreeSet keeps one folder among any that compare equal.
            if (shortcut.isSupported() && !shortcut.isLeaf()) {
                folders.add(new ShortcutFolder(shortcut.getName(), FileUtil.getFilePath(shortcut.getFiles()[0])));
            }
        }

        return new ShortcutMappings(folders);
    }
}
