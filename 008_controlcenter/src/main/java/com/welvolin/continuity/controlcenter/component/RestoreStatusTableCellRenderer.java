/*
 * Draws a restore status cell as an icon plus text. As in the icon-only renderer, status and
 * reason enum values become message keys "<EnumSimpleName>.<value>", and the status key plus
 * ".icon" selects the image. Here, though, the text shows the view's formatted date instead of
 * nothing. Icon and tooltip are reset on every call because the same component is reused for each
 * cell.
 */
package com.welvolin.continuity.controlcenter.component;

import com.welvolin.continuity.controlcenter.util.DateUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.user.RestoreStatusCompositeView;
import com.welvolin.continuity.core.domain.event.EventStatus;
import com.welvolin.continuity.core.domain.event.RestoreSessionEventReason;

import java.awt.Component;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a Restore status (composite of reason and event status) as both an
 * icon and text.
 */
public class RestoreStatusTableCellRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {

        super.getTableCellRendererComponent(table, value, isSelected,
                hasFocus, row, column);
        // Resetting before the branch stops a non-composite value or an earlier row from
        // inheriting a stale icon or tooltip.
        setIcon(null);
        setToolTipText(null);

        if (value instanceof RestoreStatusCompositeView) {

            RestoreStatusCompositeView view = (RestoreStatusCompositeView) value;

            String reason = null;
            String status = null;

            // The date replaces the superclass toString text; with no date the cell shows the icon
            // alone.
            setText("");
            if (view.getDateValue() != null) {
            	setText(DateUtils.format(view.getDateValue()));
            }
            if (view.getReason() != null) {
                String id = RestoreSessionEventReason.class.getSimpleName()
                        + "." + view.getReason().toString();
                reason = ViewUtil.getMessage(id);
            }

            if (view.getStatus() != null) {
                String id = EventStatus.class.getSimpleName() + "."
                        + view.getStatus().toString();
                status = ViewUtil.getMessage(id);
                try {
                    Image image = ViewUtil.getImage(id + ".icon");
                    setIcon(new ImageIcon(image));
                } catch (Exception e) {
                    setIcon(null);
                }
            } else {
                setIcon(null);
            }

            // A tooltip needs both messages; otherwise it stays null from the reset at the top.
            if (reason != null && status != null) {
                setToolTipText(status + " : " + reason);
            }

        }

        return this;
    }
}
