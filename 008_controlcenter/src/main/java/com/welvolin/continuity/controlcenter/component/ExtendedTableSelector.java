/*
 * A check box that switches a table between its full column model and a collapsed model holding
 * only the leading columns. Both models share the same TableColumn objects, and each toggle swaps
 * the model on the table and changes resize mode and horizontal scrolling. Collapsed fits the kept
 * columns to the view width; extended keeps column widths and scrolls when needed.
 */
package com.welvolin.continuity.controlcenter.component;

import com.welvolin.continuity.controlcenter.view.ViewUtil;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ExtendedTableSelector extends JCheckBox
{
	private final JTable table;

	private final JScrollPane scrollPane;

	private final boolean extendedByDefault;

	/**
	 * The model the table had at construction; the collapsed model is built from it once, so
	 * columns added to it later never appear when collapsed.
	 */
	private final TableColumnModel fullColumnModel;

	private final TableColumnModel collapsedColumnModel;

	public ExtendedTableSelector(JTable table, JScrollPane scrollPane, int collapseColumnsFrom,
			boolean extendedByDefault)
	{
		this.table = table;
		this.scrollPane = scrollPane;
		this.extendedByDefault = extendedByDefault;

		fullColumnModel = table.getColumnModel();
		collapsedColumnModel = new DefaultTableColumnModel();

		initColumnModels(collapseColumnsFrom);
		createComponent();

		// setSelected in createComponent runs before the listener is added, so no event fires and
		// the initial collapse has to be applied here.
		if (!extendedByDefault)
		{
			collapse();
		}
	}

	private void initColumnModels(int collapseColumnsFrom)
	{
		Enumeration<TableColumn> columns = fullColumnModel.getColumns();

		// only the columns before collapseColumnsFrom go into the collapsedColumnModel
		int count = 0;
		while (columns.hasMoreElements())
		{
			TableColumn column = columns.nextElement();

			// Example: with collapseColumnsFrom 2 and five columns, columns 0 and 1 are kept; zero
			// or a negative value keeps none.
			if (count++ < collapseColumnsFrom)
			{
				collapsedColumnModel.addColumn(column);
			}
		}
	}

	private void createComponent()
	{
		setOpaque(false);
		setText(ViewUtil.getMessage("header.extendedtable"));
		setSelected(extendedByDefault);
		setHorizontalTextPosition(SwingConstants.LEADING);
		setVerticalTextPosition(SwingConstants.BOTTOM);
		setSelectedIcon(new ImageIcon(ViewUtil.getImage("general.header.extendedtable.on")));
		setIcon(new ImageIcon(ViewUtil.getImage("general.header.extendedtable.off")));

		addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				if (e.getStateChange() == ItemEvent.SELECTED)
				{
					ExtendedTableSelector.this.extend();
				}
				else if (e.getStateChange() == ItemEvent.DESELECTED)
				{
					ExtendedTableSelector.this.collapse();
				}

			}
		});
	}

	private void collapse()
	{
		table.setColumnModel(collapsedColumnModel);
		// The last column takes up the spare width, since the horizontal scroll bar is turned off
		// while collapsed.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
	}

	private void extend()
	{
		table.setColumnModel(fullColumnModel);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	}
}
