package com.welvolin.continuity.core.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class ShortcutMappings implements Serializable {
    private static final long serialVersionUID = 1L;
    private final Set<ShortcutFolder> folders;

    public ShortcutMappings(Set<ShortcutFolder> folders) {
        this.folders = folders;
    }

    public Set<ShortcutFolder> getFolders() {
        return folders;
    }

    /** True when the mappings name at least one folder. */
    public boolean isSpecified() {
        return folders != null && !folders.isEmpty();
    }

    public boolean contains(String shortcut) {
        return getFolder(shortcut) != null;
    }

    public ShortcutFolder getFolder(String shortcut) {
        if (folders != null) {
            for (ShortcutFolder folder : folders) {
                if (folder.getShortcut().equals(shortcut)) {
                    return folder;
                }
            }
        }
        return null;
    }

    /**
     * Maps a path under one of the other mappings' folders to the same place under the folder of that
     * shortcut here; the most specific folder wins. A path under no such folder comes back unchanged.
     */
    public String map(String path, ShortcutMappings from) {
        List<ShortcutFolder> sources = new ArrayList<ShortcutFolder>(from.getFolders());
        Collections.sort(sources, new MostSpecificPathFirstComparator());
        String unixPath = path.replace('\\', '/');
        for (ShortcutFolder source : sources) {
            String prefix = source.getPath().replace('\\', '/');
            ShortcutFolder target = getFolder(source.getShortcut());
            if (target != null && (unixPath.equalsIgnoreCase(prefix) || unixPath.toLowerCase().startsWith(prefix.toLowerCase() + "/"))) {
                return target.getPath().replace('\\', '/') + unixPath.substring(prefix.length());
            }
        }
        return path;
    }

    /** Orders folders by path length, longest (most specific) first. */
    public static class MostSpecificPathFirstComparator implements Comparator<ShortcutFolder> {
        public int compare(ShortcutFolder o1, ShortcutFolder o2) {
            return o2.getPath().length() - o1.getPath().length();
        }
    }
}
