/*
 * Renders a backup status cell as an icon only, with a tooltip joining the localized status and
 * reason, and keeps the status text for CSV export through CSVColumnExportable. Message keys are
 * built from the enum's simple class name, a dot and the value, and the icon key appends ".icon"
 * to the status key.
 */
package com.welvolin.continuity.controlcenter.component;

import com.welvolin.continuity.controlcenter.util.csv.CSVColumnExportable;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.user.BackupStatusCompositeView;
import com.welvolin.continuity.core.domain.event.BackupSessionEventReason;
import com.welvolin.continuity.core.domain.event.EventStatus;

import java.awt.Component;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class BackupStatusIconOnlyTableCellRenderer extends DefaultTableCellRenderer implements CSVColumnExportable {
	private String csvColumnText;
	
	public BackupStatusIconOnlyTableCellRenderer() {
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// The superclass call applies selection colors and fonts; for a value that is not a
		// BackupStatusCompositeView, the renderer is returned with only those settings applied.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		if (value instanceof BackupStatusCompositeView) {
			BackupStatusCompositeView view = (BackupStatusCompositeView) value;
			String message;
			String reason = null;
			String status = null;

			// The renderer is reused for every cell, so text, tooltip and CSV text are cleared before
			// this row is handled.
			setText("");
			setToolTipText(null);
			setCsvColumnText("");

			if (view.getReason() != null) {
				// For example, a reason value X is looked up under the key
				// BackupSessionEventReason.X.
				message = BackupSessionEventReason.class.getSimpleName() + "." + view.getReason().toString();
				reason	= ViewUtil.getMessage(message);
			}
			
			if (view.getStatus() != null) {
				message = EventStatus.class.getSimpleName() + "." + view.getStatus().toString();
				status	= ViewUtil.getMessage(message);
				
				// A failed image lookup or icon creation clears the icon instead of breaking the
				// painting of the table.
				try {
					Image image = ViewUtil.getImage(message + ".icon");
					setIcon(new ImageIcon(image));
				} catch (Exception e) {
					setIcon(null);
				}
			} else {
				setIcon(null);
			}
			
			
			// Tooltip and CSV text are set only when both status and reason are known; otherwise
			// they keep the cleared values, so the CSV column gets an empty string.
			if (reason != null && status != null) {
				setToolTipText(status + " : " + reason);
				setCsvColumnText(status);
			}
		}

		return this;
	}

	public void setCsvColumnText(String csvColumnText) {
		this.csvColumnText = csvColumnText;
	}

	/**
	 * Returns the text from the most recently rendered cell, so an exporter has to read it right
	 * after that cell is rendered.
	 */
	public String getCSVColumnText() {
		return csvColumnText;
	}
}
