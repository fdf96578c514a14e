package com.welvolin.continuity.agent.brs.gui.selection.tree.util;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A folder of the restore browser tree: its icon (which shows its selection state) and name, with
 * the focus frame of the tree.
 */
public class DirNodePanel extends JPanel {

    protected final JLabel label = new JLabel();

    private boolean selected;

    private boolean semiSelected;

    private boolean highLighted;

    public DirNodePanel() {
        super(new BorderLayout());
        setOpaque(false);
        label.setOpaque(true);
        add(label, BorderLayout.CENTER);
    }

    public void setText(String text) {
        label.setText(text);
    }

    public void setIcon(Icon icon) {
        label.setIcon(icon);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSemiSelected() {
        return semiSelected;
    }

    public void setSemiSelected(boolean semiSelected) {
        this.semiSelected = semiSelected;
    }

    public boolean isHighLighted() {
        return highLighted;
    }

    public void setHighLighted(boolean highLighted) {
        this.highLighted = highLighted;
    }

    public void setFocus(boolean focus) {
        Color color = UIManager.getColor("Tree.selectionBorderColor");
        label.setBorder(focus ? BorderFactory.createLineBorder(color == null ? Color.GRAY : color)
                : BorderFactory.createEmptyBorder(1, 1, 1, 1));
    }
}
