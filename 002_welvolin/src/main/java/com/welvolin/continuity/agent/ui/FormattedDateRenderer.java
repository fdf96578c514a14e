package com.welvolin.continuity.agent.ui;

import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Class is used to display a date in a specific format in the specified
 * column.
 * 
 *
 */
public class FormattedDateRenderer extends DefaultTableCellRenderer {
	private static final String NO_NATE = "-";

	/**
	 * The only constructor always replaces this default pattern.
	 */
	private SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
	
	public FormattedDateRenderer(String format) {
		formatter = new SimpleDateFormat(format);
	}

	public Component getTableCellRendererComponent(
		JTable table,
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column) {

		Date date;
		String formattedDate;

		if (value instanceof Date) {
			date = (Date) value;
			
			//A date which just contains a zero time is shown as a "-"
			if (date.getTime() == 0) {
				formattedDate = NO_NATE;
			} else {
				formattedDate = formatter.format(date);
			}
		} else {
			formattedDate = NO_NATE;
		}

		return super.getTableCellRendererComponent(
			table,
			formattedDate,
			isSelected,
			hasFocus,
			row,
			column);
	}
}
