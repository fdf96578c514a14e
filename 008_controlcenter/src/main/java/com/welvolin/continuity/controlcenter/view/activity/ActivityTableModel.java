/*
 * Shows the active server sessions of an ActivityModel as a read-only Swing table with three
 * columns: user name, activity type and last activity time. The session list is taken once, in the
 * constructor. Each cell is then read from the session at the requested row. getColumnClass
 * reports a type per column so a JTable can pick a matching renderer, such as its date renderer
 * for the last-activity column.
 */
package com.welvolin.continuity.controlcenter.view.activity;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.net.shared.BRSSessionIdentifier;
import com.welvolin.continuity.core.net.shared.ServerSession;
import com.welvolin.continuity.core.net.shared.UserActivityType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ActivityTableModel extends AbstractTableModel {

  private static final long serialVersionUID = -752023689225531021L;

  /**
   * The three column constants are the positions of the headers in COLUMN_NAMES, and getValueAt
   * and getColumnClass switch on them.
   */
  public static final int USER_NAME_COLUMN = 0;

  public static final int ACTIVITY_TYPE_COLUMN = 1;

  public static final int LAST_ACTIVITY_COLUMN = 2;

  public static final String USER_NAME = ViewUtil.getMessage("activityTableModel.user.name");

  public static final String ACTIVITY_TYPE = ViewUtil.getMessage("activityTableModel.activity");

  public static final String LAST_ACTIVITY = ViewUtil.getMessage("activityTableModel.last.activity");

  private final String[] COLUMN_NAMES = new String[] { USER_NAME, ACTIVITY_TYPE, LAST_ACTIVITY };

  private List<ServerSession> summaries = new ArrayList<ServerSession>();

  public ActivityTableModel(ActivityModel activityModel) {
    assert summaries != null;
    // Rows come only from the list returned here, and nothing in this class reloads it, so the
    // table reflects the summary held by the model passed in.
    summaries = activityModel.getServerSummary().activeSessions();
  }

  @Override
  public int getColumnCount() {
    return COLUMN_NAMES.length;
  }

  @Override
  public int getRowCount() {
    return summaries.size();
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    ServerSession summary = summaries.get(rowIndex);
    Object value = null;
    switch (columnIndex) {
    case USER_NAME_COLUMN:
      // The cast requires every session identifier to be a BRSSessionIdentifier; any other type
      // throws ClassCastException when that cell is read.
      value = ((BRSSessionIdentifier) summary.getSessionIdentifier()).getUsername();
      break;
    case LAST_ACTIVITY_COLUMN:
      value = summary.getLastActivity();
      break;
    case ACTIVITY_TYPE_COLUMN:
      value = summary.getUserActivityType();
      break;
    }
    // An index outside the three known columns leaves value null.
    return value;
  }

  @Override
  public Class<?> getColumnClass(int columnIndex) {
    switch (columnIndex) {
    case USER_NAME_COLUMN:
      return String.class;
    case LAST_ACTIVITY_COLUMN:
      return Date.class;
    case ACTIVITY_TYPE_COLUMN:
      return UserActivityType.class;
    default:
      // For an unknown column AbstractTableModel answers Object.class.
      return super.getColumnClass(columnIndex);
    }
  }

  @Override
  public String getColumnName(int column) {
    return COLUMN_NAMES[column];
  }
}
