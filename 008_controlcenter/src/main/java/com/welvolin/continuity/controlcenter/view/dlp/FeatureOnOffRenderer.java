/*
 * Draws a Boolean table cell as a centred on or off icon with no text. For each cell drawn, it
 * also stores a readable text looked up from a message key, which CSV export reads back through
 * getCSVColumnText.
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

public class FeatureOnOffRenderer extends DefaultTableCellRenderer implements CSVColumnExportable {

	private static final ImageIcon FEATURE_ON_ICON = new ImageIcon(ViewUtil.getImage("dlp.feature.on"));
	private static final ImageIcon FEATURE_OFF_ICON = new ImageIcon(ViewUtil.getImage("dlp.feature.off"));
	
	private static final String EMPTY = ""; 
	
	/**
	 * Holds the text of the most recently drawn cell only, because one renderer instance draws
	 * every Boolean cell.
	 */
	private String csvColumnText;
	
	public FeatureOnOffRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// Calling super keeps the selection and focus colours, but it also sets the text from the
		// value (for example "true"), so the text is cleared just after.
		JLabel label = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		label.setText(EMPTY);
		Boolean status = (Boolean)value;
		label.setIcon(status ? FEATURE_ON_ICON : FEATURE_OFF_ICON);
		// The key is built from the Boolean's string form, so true looks up "dlp.feature.true" and
		// false looks up "dlp.feature.false".
		setCsvColumnText(ViewUtil.getMessage(String.format("dlp.feature.%s", status)));
		return label;
	}
	
	public void setCsvColumnText(String csvColumnText) {
		this.csvColumnText = csvColumnText;
	}
	
	@Override
	public String getCSVColumnText() {
		return csvColumnText;
	}
	
}
