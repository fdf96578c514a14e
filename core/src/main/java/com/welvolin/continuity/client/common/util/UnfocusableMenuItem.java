package com.welvolin.continuity.client.common.util;

import javax.swing.JMenuItem;

/**
 * A menu item used as a heading: it shows its text but can be neither focused nor chosen.
 */
public class UnfocusableMenuItem extends JMenuItem {

    private static final long serialVersionUID = 1L;

    public UnfocusableMenuItem(String text) {
        super(text);
        setFocusable(false);
        setEnabled(false);
    }
}
