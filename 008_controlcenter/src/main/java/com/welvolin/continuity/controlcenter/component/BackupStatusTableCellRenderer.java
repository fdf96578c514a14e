/*
 * Renders a backup status cell as its date, formatted as yyyy-MM-dd HH:mm, with a tooltip joining
 * the localized status and reason. Message keys are built the same way as in the icon-only
 * renderer: the enum's simple class name, a dot and the value.
 */
package com.welvolin.continuity.controlcenter.component;

import com.welvolin.continuity.controlcenter.util.DateUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.user.BackupStatusCompositeView;
import com.welvolin.continuity.core.domain.event.BackupSessionEventReason;
import com.welvolin.continuity.core.domain.event.EventStatus;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class BackupStatusTableCellRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 6550020994840358240L;

	public BackupStatusTableCellRenderer() {
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		if (value instanceof BackupStatusCompositeView) {
			BackupStatusCompositeView view = (BackupStatusCompositeView) value;
			String message;
			String reason = null;
			String status = null;

			// Clearing first stops text and tooltip from a previously rendered row from showing,
			// since one renderer instance paints every cell; a view without a date therefore shows
			// an empty cell.
			setText("");
			setToolTipText(null);

			if (view.getDateValue() != null) {
				setText(DateUtils.format(view.getDateValue(), "yyyy-MM-dd HH:mm"));
			}
			
			if (view.getReason() != null) {
				message = BackupSessionEventReason.class.getSimpleName() + "." + view.getReason().toString();
				reason	= ViewUtil.getMessage(message);
			}
			
			if (view.getStatus() != null) {
				status = ViewUtil.getMessage(EventStatus.class.getSimpleName() + "." + view.getStatus().toString());
			}
			
			// If either the status or the reason is missing, the cell gets no tooltip.
			if (reason != null && status != null) {
				setToolTipText(status + " : " + reason);
			}
		}

		return this;
	}
}
