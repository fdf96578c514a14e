package com.welvolin.continuity.agent.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Shared by the panels of a page: any of them marks it dirty on an edit not yet applied, and the
 * page asks before it closes while it is dirty. Added as item listener to a page's fields, any change
 * of their selection marks it dirty.
 */
public class PendingEditListener implements ItemListener {

    private boolean dirty;

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void itemStateChanged(ItemEvent e) {
        dirty = true;
    }
}
