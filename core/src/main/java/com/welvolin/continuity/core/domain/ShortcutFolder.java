package com.welvolin.continuity.core.domain;

import java.io.Serializable;

public class ShortcutFolder implements Serializable {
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
}
