/*
 * Renders a cell as an icon plus localized text, looked up by the string form of the cell value in
 * a map of IconEnumSpec entries; a value without an entry gives a blank cell.
 */
package com.welvolin.continuity.controlcenter.component;

import com.welvolin.continuity.controlcenter.view.ViewUtil;

import java.awt.Component;
import java.awt.Image;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class IconEnumTableCellRenderer extends DefaultTableCellRenderer
{
	private static final long serialVersionUID = 6550020994840358240L;

	/**
	 * Keyed by spec id; a later spec with the same id replaces an earlier one.
	 */
	private Map<String, IconEnumSpec> specs = new HashMap<String, IconEnumSpec>();

	public IconEnumTableCellRenderer(IconEnumSpec[] specifications)
	{
		for (IconEnumSpec spec : specifications)
		{
			specs.put(spec.getId(), spec);
		}
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column)
	{
		// Passing an empty string keeps the default renderer from showing the raw value, so an
		// unmatched key leaves the cell blank.
		Component comp = super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row,
				column);

		if (comp instanceof JLabel)
		{
			JLabel label = (JLabel) comp;
			label.setIcon(null);

			String key = null;

			if (value == null)
			{
				// A null value is looked up under the key "null", so a spec with that id can style
				// empty cells.
				key = "null";
			}
			else if (!(value instanceof String))
			{
				key = value.toString();
			}
			else
			{
				key = (String) value;
			}

			if (specs.containsKey(key))
			{
				IconEnumSpec spec = specs.get(key);
				Image image = ViewUtil.getImage(spec.getIcon());
				if (image != null)
				{
					label.setIcon(new ImageIcon(image));
				}

				String text = ViewUtil.getMessage(spec.getText());
				// A missing message shows as empty text rather than null.
				label.setText(text == null ? "" : text);
			}
		}

		return comp;
	}
}
