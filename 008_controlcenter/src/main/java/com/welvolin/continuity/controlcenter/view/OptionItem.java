package com.welvolin.continuity.controlcenter.view;

import javax.swing.JComponent;

/**
 * One entry of an options panel: its id (the message key prefix of its label), whether the panel
 * shows that label before it, and the control it creates.
 */
public abstract class OptionItem {

    private final String id;

    private final boolean showLabel;

    /** An item without id, shown without a label. */
    public OptionItem() {
        this(null, false);
    }

    public OptionItem(String id, boolean showLabel) {
        this.id = id;
        this.showLabel = showLabel;
    }

    public String getId() {
        return id;
    }

    public boolean isShowLabel() {
        return showLabel;
    }

    public abstract JComponent createControl();
}
