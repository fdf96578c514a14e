/*
 * Renders how long ago a Date or DurationDate value was, measured against the current clock at
 * paint time, as the localized 0.ago message filled with the formatted duration.
 */
package com.welvolin.continuity.controlcenter.component;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.controlcenter.view.drilldown.DurationDate;
import com.welvolin.continuity.core.util.DurationFormatUtils;

import java.awt.Component;
import java.util.Date;
import java.util.Locale;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.commons.lang.StringUtils;

public class DurationTableCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 6550020994840358240L;

	public DurationTableCellRenderer() {
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		Date date = null;

		if (value instanceof Date) {
			date = (Date) value;
		} else if (value instanceof DurationDate) {
			date = ((DurationDate) value).getDate();
		}

		if (date != null) {
			String duration = DurationFormatUtils.formatDuration(date.getTime(), System.currentTimeMillis(), Locale.getDefault());
			// A blank formatted duration shows an empty cell instead of the ago message, as do a
			// null date and any other value type.
			setText(StringUtils.isBlank(duration) ? "" : ViewUtil.getMessage("0.ago", new Object[] { duration }));
		} else {
			setText("");
		}

		return this;
	}
}
