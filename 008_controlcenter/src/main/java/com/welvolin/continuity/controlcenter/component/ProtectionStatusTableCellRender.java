/*
 * Renders a ProtectionStatus cell as a centered icon with no text, and on each call stores the
 * localized name of that status so a CSV export can read it through getCSVColumnText.
 */
package com.welvolin.continuity.controlcenter.component;

import com.welvolin.continuity.controlcenter.util.csv.CSVColumnExportable;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.report.ProtectionStatus;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class ProtectionStatusTableCellRender extends DefaultTableCellRenderer implements CSVColumnExportable {

	/**
	 * The images are loaded once, when the class is initialised, and shared by every renderer
	 * instance.
	 */
	private final static ImageIcon PROTECTED_LAST_BACKUP_FAILED_ICON = new ImageIcon(
			ViewUtil.getImage("protectionStatusTableCellRenderer.protected_last_backup_failed"));
	private final static ImageIcon PROTECTED_LAST_BACKUP_SUCCESSFUL_ICON = new ImageIcon(
			ViewUtil.getImage("protectionStatusTableCellRenderer.protected_last_backup_successfull"));
	private final static ImageIcon UNPROTECTED = new ImageIcon(
			ViewUtil.getImage("protectionStatusTableCellRenderer.unprotected"));
	private final static String EMPTY = "";
	private String csvColumnText;

	public ProtectionStatusTableCellRender() {
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Clears the text the superclass set from the value, leaving only the icon.
		label.setText(EMPTY);
		ProtectionStatus status = (ProtectionStatus) value;
		switch (status) {
		case PROTECTED_LAST_BACKUP_FAILED:
			label.setIcon(PROTECTED_LAST_BACKUP_FAILED_ICON);
			break;
		case PROTECTED_LAST_BACKUP_SUCCESSFUL:
			label.setIcon(PROTECTED_LAST_BACKUP_SUCCESSFUL_ICON);
			break;
		case UNPROTECTED:
			label.setIcon(UNPROTECTED);
			break;
		default:
			// The renderer component is reused for every cell, so any other status must clear the
			// icon left by the previous cell.
			label.setIcon(null);
			break;
		}
		// The message key is built from the lower-cased enum name, so UNPROTECTED gives
		// "protectionstatus.unprotected"; the field is overwritten for each cell, so it holds the
		// text of the last cell rendered.
		setCsvColumnText(ViewUtil.getMessage(String.format("protectionstatus.%s", status.name().toLowerCase())));
		return label;
	}

	public void setCsvColumnText(String csvColumnText) {
		this.csvColumnText = csvColumnText;
	}

	public String getCSVColumnText() {
		return csvColumnText;
	}

}
