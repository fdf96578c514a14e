/*
 * Wraps a table model in a JIDE group table model that nests rows under group header rows and
 * gives those header rows their colours, fonts and icons. Each groupBy method sets the group
 * columns, records the grouping mode, rebuilds the three styles for that mode and regroups.
 * getCellStyleAt works out a header row's kind from its text, looking for "column title: value"
 * inside the row's string form. For status and last event rows it then picks an icon from the
 * label or event category that matches. Rows that are not group rows get no style.
 */
package com.welvolin.continuity.controlcenter.view.drilldown;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.event.BackupSessionEventReason;
import com.welvolin.continuity.core.domain.event.BackupSessionEventReasonCategory;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.DefaultGroupRow;
import com.jidesoft.grid.DefaultGroupTableModel;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.StyleModel;
import com.jidesoft.icons.IconsFactory;

import java.awt.Color;
import java.awt.Font;
import java.util.List;

import javax.swing.table.TableModel;

public class DrilldownStyledGroupTableModel extends DefaultGroupTableModel
		implements StyleModel
{

	private static final Color BACKGROUND1 = new Color(216, 216, 216);
	private static final Color BACKGROUND2 = new Color(234, 234, 234);
	private static final Color FOREGROUND = Color.BLACK;

	private CellStyle groupStyle;
	private CellStyle statusStyle;
	private CellStyle eventDetailsStyle;

	/**
	 * This field drives initialiseStyles, so it must be set before the styles are rebuilt. It
	 * starts at BY_GROUP_NAME, and the constructor builds styles for that mode without adding any
	 * group columns.
	 */
	private Grouping grouping = Grouping.BY_GROUP_NAME;

	private enum Grouping
	{
		BY_GROUP_NAME, BY_NONE, BY_EVENT_REASON
	}

	public DrilldownStyledGroupTableModel(TableModel tableModel)
	{
		super(tableModel);

		initialiseStyles();

	}

	private void initialiseStyles()
	{
		initialiseGroupStyle();
		initialiseStatusStyle();
		initialiseEventDetailsStyle();
	}

	private void initialiseGroupStyle()
	{
		groupStyle = new CellStyle();
		// When grouping by group name, the group header gets the bold, darker style; in the other
		// modes it gets the lighter plain style.
		if (grouping == Grouping.BY_GROUP_NAME)
		{
			groupStyle.setBackground(BACKGROUND1);
			groupStyle.setFont(new Font("SansSerif", Font.BOLD, 12));
		}
		else if (grouping == Grouping.BY_EVENT_REASON)
		{
			groupStyle.setBackground(BACKGROUND2);
			groupStyle.setFont(new Font("SansSerif", Font.PLAIN, 12));
		}
		else
		{
			groupStyle.setBackground(BACKGROUND2);
			groupStyle.setFont(new Font("SansSerif", Font.PLAIN, 12));
		}
		groupStyle.setForeground(FOREGROUND);
		groupStyle.setIcon(IconsFactory.getImageIcon(
				DrilldownStyledGroupTableModel.class,
				"/com/welvolin/continuity/controlcenter/resources/famfam/single_group.png"));
	}

	private void initialiseStatusStyle()
	{
		statusStyle = new CellStyle();
		// The status header is the reverse of the group header: it is bold and darker only when
		// grouping by event reason.
		if (grouping == Grouping.BY_GROUP_NAME)
		{
			statusStyle.setBackground(BACKGROUND2);
			statusStyle.setFont(new Font("SansSerif", Font.PLAIN, 12));
		}
		else if (grouping == Grouping.BY_EVENT_REASON)
		{
			statusStyle.setBackground(BACKGROUND1);
			statusStyle.setFont(new Font("SansSerif", Font.BOLD, 12));
		}
		else
		{
			statusStyle.setBackground(BACKGROUND2);
			statusStyle.setFont(new Font("SansSerif", Font.PLAIN, 12));
		}
		statusStyle.setForeground(FOREGROUND);
	}

	private void initialiseEventDetailsStyle()
	{
		eventDetailsStyle = new CellStyle();
		// Last event header rows always use the darker bold style, whatever the grouping.
		eventDetailsStyle.setBackground(BACKGROUND1);
		eventDetailsStyle.setForeground(FOREGROUND);
		eventDetailsStyle.setFont(new Font("SansSerif", Font.BOLD, 12));

	}

	public CellStyle getCellStyleAt(int rowIndex, int columnIndex)
	{
		CellStyle result = null;
		Row row = getRowAt(rowIndex);

		// Checks run in the order group, status, last event, and the first match decides. A group
		// row that matches none of them, and every non-group row, returns null.
		if ((row != null) && (row instanceof DefaultGroupRow))
		{

			if (isGroupNode(row))
			{
				result = groupStyle;
			}
			else if (isEventStatusNode(row))
			{
				result = getCellStyleForEventStatusNode(row);
			}
			else if (isEventDetailsNode(row))
			{
				result = getCellStyleForEventDetailsNode(row);
			}

		}
		return result;
	}

	private CellStyle getCellStyleForEventStatusNode(Row row)
	{
		CellStyle result = statusStyle;
		// Matching uses contains, so a label that is a prefix of another label would match both;
		// the protected-with-warning label is therefore tested before the plain protected label.
		// The icon is set on the single statusStyle object returned for every status row, so a row
		// matching none of the three labels keeps whatever icon that object already holds.
		if (isEventStatusNode(row, ViewUtil
				.getMessage("drilldownStyledGroupTableModel.protectedwithwarning")))
		{
			result
					.setIcon(IconsFactory
							.getImageIcon(
									DrilldownStyledGroupTableModel.class,
									"/com/welvolin/continuity/controlcenter/resources/warning.png"));

		}
		else if (isEventStatusNode(row, ViewUtil
				.getMessage("drilldownStyledGroupTableModel.protected")))
		{
			result
					.setIcon(IconsFactory
							.getImageIcon(
									DrilldownStyledGroupTableModel.class,
									"/com/welvolin/continuity/controlcenter/resources/dashboard/icon_protected.png"));
		}
		else if (isEventStatusNode(row, ViewUtil
				.getMessage("drilldownStyledGroupTableModel.unprotected")))
		{
			result
					.setIcon(IconsFactory
							.getImageIcon(
									DrilldownStyledGroupTableModel.class,
									"/com/welvolin/continuity/controlcenter/resources/dashboard/icon_unprotected.png"));
		}
		return result;
	}

	private CellStyle getCellStyleForEventDetailsNode(Row row)
	{
		CellStyle result = eventDetailsStyle;
		// Categories are tried in the order SUCCESSFUL, FAILED, ERROR. The first category whose
		// reasons match sets its icon on the shared eventDetailsStyle.
		if (isEventDetailsNode(row,
				BackupSessionEventReasonCategory.SUCCESSFUL))
		{
			result
					.setIcon(IconsFactory
							.getImageIcon(
									DrilldownStyledGroupTableModel.class,
									"/com/welvolin/continuity/controlcenter/resources/famfam/completed.png"));

		}
		else if (isEventDetailsNode(row,
				BackupSessionEventReasonCategory.FAILED))
		{
			result
					.setIcon(IconsFactory
							.getImageIcon(
									DrilldownStyledGroupTableModel.class,
									"/com/welvolin/continuity/controlcenter/resources/famfam/warning.png"));
		}
		else if (isEventDetailsNode(row,
				BackupSessionEventReasonCategory.ERROR))
		{
			result
					.setIcon(IconsFactory
							.getImageIcon(
									DrilldownStyledGroupTableModel.class,
									"/com/welvolin/continuity/controlcenter/resources/famfam/backup_error.png"));
		}
		return result;
	}

	private boolean isGroupNode(Row row)
	{
		return isGroupNodeForColumn(row,
				UserProtectionSummaryTableModel.Columns.GROUP.getTitle());
	}

	private boolean isEventStatusNode(Row row)
	{
		return isGroupNodeForColumn(row,
				UserProtectionSummaryTableModel.Columns.STATUS.getTitle());
	}

	private boolean isEventStatusNode(Row row, String status)
	{
		return isGroupNodeForColumn(row,
				UserProtectionSummaryTableModel.Columns.STATUS.getTitle(),
				status);
	}

	private boolean isEventDetailsNode(Row row)
	{
		return isGroupNodeForColumn(row,
				UserProtectionSummaryTableModel.Columns.LAST_EVENT.getTitle());
	}

	private boolean isEventDetailsNode(Row row,
			BackupSessionEventReasonCategory category)
	{
		boolean result = false;
		List<BackupSessionEventReason> reasons = category
				.getChildrenEventReasons();
		for (BackupSessionEventReason reason : reasons)
		{
			// Builds the message key from the enum's simple class name and the constant; for a
			// reason X the key is "BackupSessionEventReason.X". It then looks for that key's
			// localized text under the LAST_EVENT title. The loop stops at the first reason that
			// matches.
			String id = BackupSessionEventReason.class.getSimpleName() + "."
					+ reason.toString();

			String value = ViewUtil.getMessage(id);
			result = isGroupNodeForColumn(row,
					UserProtectionSummaryTableModel.Columns.LAST_EVENT
							.getTitle(), value);
			if (result)
			{
				break;
			}
		}
		return result;
	}

	private boolean isGroupNodeForColumn(Row row, String columnName)
	{
		// An empty value makes the pattern "title: ", so any row whose text contains the column
		// title followed by a colon and a space counts as a match.
		return isGroupNodeForColumn(row, columnName, "");
	}

	private boolean isGroupNodeForColumn(Row row, String columnName,
			String value)
	{
		// For example, with a column title "Status" and the value "Unprotected", the pattern is
		// "Status: Unprotected", and any row whose toString contains that substring matches.
		String group = row.toString();
		String status = getNodeFormat(columnName, value);
		return group.contains(status);
	}

	private String getNodeFormat(String group, String label)
	{
		return String.format("%s: %s", group, label);
	}

	public boolean isCellStyleOn()
	{
		return true;
	}

	public void groupByGroupNames()
	{
		clearGroupColumns();
		// Nests rows by group, then by status within each group. The grouping field is updated
		// before initialiseStyles so the styles match the new mode, and groupAndRefresh then
		// regroups with the new columns.
		addGroupColumn(UserProtectionSummaryTableModel.Columns.GROUP
				.ordinal());
		addGroupColumn(UserProtectionSummaryTableModel.Columns.STATUS
				.ordinal());
		grouping = Grouping.BY_GROUP_NAME;
		initialiseStyles();
		groupAndRefresh();
	}

	public void groupByEventReasons()
	{
		clearGroupColumns();
		// Nests rows by last event first, then by group.
		addGroupColumn(UserProtectionSummaryTableModel.Columns.LAST_EVENT
				.ordinal());
		addGroupColumn(UserProtectionSummaryTableModel.Columns.GROUP
				.ordinal());
		grouping = Grouping.BY_EVENT_REASON;
		initialiseStyles();
		groupAndRefresh();

	}

	public void groupByNone()
	{
		// Clears all group columns before groupAndRefresh runs, so no columns are left to group
		// by.
		clearGroupColumns();
		grouping = Grouping.BY_NONE;
		initialiseStyles();
		groupAndRefresh();

	}

}
