package com.welvolin.continuity.agent.ui;

/**
 * Shared by the panels of a page: any of them marks it dirty on an edit not yet applied, and the
 * page asks before it closes while it is dirty.
 */
public class PendingEditListener {

    private boolean dirty;

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
}
