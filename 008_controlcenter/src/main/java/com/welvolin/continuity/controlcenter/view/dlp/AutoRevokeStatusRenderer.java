/*
 * Renders an AutoRevokeStatus table cell as a localized message: revoked, days remaining, never
 * seen or disabled. The same message is kept as the CSV text for export. Disabled entries show a
 * centered icon with no text; enabled ones show left-aligned text.
 */
package com.welvolin.continuity.controlcenter.view.dlp;

import com.welvolin.continuity.controlcenter.util.csv.CSVColumnExportable;
import com.welvolin.continuity.controlcenter.view.ViewUtil;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class AutoRevokeStatusRenderer extends DefaultTableCellRenderer implements CSVColumnExportable {
	private static final String REVOKED = ViewUtil.getMessage("dlp.autoRevoke.revoked");
	private static final ImageIcon FEATURE_OFF_ICON = new ImageIcon(ViewUtil.getImage("dlp.feature.off"));
	
	private String csvColumnText;
	
	public AutoRevokeStatusRenderer() {
		setHorizontalAlignment(SwingConstants.LEFT);
	}
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		final JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Assumes the column value is always a non-null AutoRevokeStatus.
		final AutoRevokeStatus status = (AutoRevokeStatus) value;
		
		final String message;
		if (status.isEnabled()) {
			if (status.hasBeenSeen()) {
				if (status.hasBeenRevoked()) {
					message = REVOKED;
				}
				else {
					message = ViewUtil.getMessage("dlp.autoRevoke.daysRemaining", new Object[] {status.getRemainingDays()});
				}
			}
			else {
				message = ViewUtil.getMessage("dlp.autoRevoke.neverBeenSeen");
			}
			label.setText(message);
			// The same label instance serves every cell, so the icon and alignment must be reset
			// on each call.
			label.setIcon(null);
			label.setHorizontalAlignment(SwingConstants.LEFT);
		} else {
			message = ViewUtil.getMessage("dlp.autoRevoke.disabled");
			label.setText("");
			label.setIcon(FEATURE_OFF_ICON);
			label.setHorizontalAlignment(SwingConstants.CENTER);
		}
		
		// Holds the message of the last cell rendered, so getCSVColumnText matches a cell only
		// when read right after that cell is rendered. Disabled cells export the disabled message
		// even though they show only an icon.
		setCsvColumnText(message);
		
		return label;
	}

	public void setCsvColumnText(String text) {
		this.csvColumnText = text;
	}
	@Override
	public String getCSVColumnText() {
		return this.csvColumnText;
	}
}
