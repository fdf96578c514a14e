/*
 * Renders EventStatus values in a table as an icon only, with the text cleared, while keeping a
 * localized message for the rendered cell so CSV export can read it through getCSVColumnText. Any
 * other value shows its default text, which also becomes the CSV text.
 */
package com.welvolin.continuity.controlcenter.component;

import com.welvolin.continuity.controlcenter.util.csv.CSVColumnExportable;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.event.EventStatus;

import java.awt.Component;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class EventStatusTableCellRenderer extends DefaultTableCellRenderer
	implements CSVColumnExportable
{
	/**
	 * Holds the text of the cell rendered last and is overwritten on every render call, so it must
	 * be read right after the cell to export has been rendered.
	 */
	private String csvColumnText;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column)
	{
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		if (value instanceof EventStatus)
		{
			EventStatus view = (EventStatus) value;

			String id = EventStatus.class.getSimpleName() + "." + view.toString();
			setText("");
			setCsvColumnText(ViewUtil.getMessage(id));

			try
			{
				// A failed image lookup leaves the cell without an icon instead of breaking the
				// table paint.
				Image image = ViewUtil.getImage(id + ".icon");
				setIcon(new ImageIcon(image));
			}
			catch (Exception e)
			{
				setIcon(null);
			}
		}
		else
		{
			// One renderer component paints every cell, so an icon left by an earlier status cell
			// must be cleared here.
			setIcon(null);
			setCsvColumnText(getText());
		}

		return this;
	}

	public void setCsvColumnText(String csvColumnText)
	{
		this.csvColumnText = csvColumnText;
	}

	@Override
	public String getCSVColumnText()
	{
		return csvColumnText;
	}
}
