package com.welvolin.continuity.core.domain;

/**
 * How the server knows its users: its own accounts, or integrated with a directory (LDAP / Active Directory).
 */
public enum Mode {
    STANDALONE("Standalone"), INTEGRATED("Integrated");

    private final String text;

    Mode(String text) {
        this.text = text;
    }

    /** The name of the mode as reports show it. */
    public String getText() {
        return text;
    }
}
