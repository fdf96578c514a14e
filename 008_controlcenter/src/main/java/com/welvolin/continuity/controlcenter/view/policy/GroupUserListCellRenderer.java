package com.welvolin.continuity.controlcenter.view.policy;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.user.GroupCompositeView;
import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.DefaultListCellRenderer;

/**
 * Shows a group or a user of a list with its icon and display name.
 */
@SuppressWarnings("serial")
public class GroupUserListCellRenderer extends DefaultListCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof GroupCompositeView) {
            setText(((GroupCompositeView) value).getDisplayName());
            setIcon(new ImageIcon(ViewUtil.getImage("user.group.icon")));
        } else if (value instanceof UserCompositeView) {
            setText(((UserCompositeView) value).getFullNameOrUsername());
            setIcon(new ImageIcon(ViewUtil.getImage("user.icon")));
        }
        return this;
    }
}
