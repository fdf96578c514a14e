package com.welvolin.continuity.core.domain;

import java.io.Serializable;

/**
 * The folder a shortcut (a known folder such as the desktop) stood for; ordered and equal by
 * shortcut, then path.
 */
public class ShortcutFolder implements Serializable, Comparable<ShortcutFolder> {
    private static final long serialVersionUID = 1L;
    private String shortcut;
    private String path;

    public String getShortcut() {
        return shortcut;
    }

    public String getPath() {
        return path;
    }

    public ShortcutFolder(String shortcut, String path) {
        this.shortcut = shortcut;
        this.path = path;
    }

    public int compareTo(ShortcutFolder o) {
        int c = shortcut.compareTo(o.shortcut);
        return c != 0 ? c : path.compareTo(o.path);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ShortcutFolder && compareTo((ShortcutFolder) o) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * shortcut.hashCode() + path.hashCode();
    }
}
