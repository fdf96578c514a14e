/*
 * Serves a deployment's per-computer activities as five columns: IP address, host name, status
 * description, status info and last update time. getValueAt builds each cell on every call from
 * the DTO at that row, and ViewUtil messages supply the header names and status texts. Target
 * gives the IP column an order in which IPv4 addresses sort numerically, after any other values.
 */
package com.welvolin.continuity.controlcenter.view.deployment;

import com.welvolin.continuity.common.util.net.IPAddressUtils;
import com.welvolin.continuity.common.util.net.InvalidIPAddressException;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.deployment.DeploymentActivityDTO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class DeploymentActivityTableModel extends AbstractTableModel {
	/**
	 * Starts empty, so a table shows no rows before setActivities is called.
	 */
	private List<DeploymentActivityDTO> activities = new ArrayList<DeploymentActivityDTO>();
	private final static int COLUMN_COUNT = 5;

	@Override
	public int getRowCount() {
		return activities.size();
	}

	@Override
	public int getColumnCount() {
		return COLUMN_COUNT;
	}

	public void clear() {
		// Empties the held list, which after setActivities is the caller's own list, and fires no
		// table event.
		activities.clear();
	}

	// ------------------------------------------------------------------------
	// Public
	// ------------------------------------------------------------------------

	public void setActivities(List<DeploymentActivityDTO> activities) {
		// Keeps the given list itself rather than a copy and fires no event; the caller must
		// rebuild or notify the views, as the panel's refresh does.
		this.activities = activities;
	}

	// ------------------------------------------------------------------------
	// Private
	// ------------------------------------------------------------------------

	private String getStatusDescription(DeploymentActivityDTO activity) {
		// The key is built from the activity state in lower case, for example a state X gives
		// "deployment.activity.status.description.x". A status with no state has no description.
		if (activity.getStatus().getActivityState() == null) {
			return null;
		}
		return ViewUtil.getMessage(String.format(
				"deployment.activity.status.description.%s", activity
						.getStatus().getActivityState().toString()
						.toLowerCase()));
	}

	private String getStatus(DeploymentActivityDTO activity) {
		// Looks up "deployment.activity.status." followed by the lower-case activity state.
		return ViewUtil.getMessage(String.format(
				"deployment.activity.status.%s", activity.getStatus()
						.getActivityState().toString().toLowerCase()));
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Column 0 reports Target, whose compareTo gives the IP order, and column 3 reports
		// DeploymentInfo, the type the panel draws with its own renderer; any other index throws.
		switch (columnIndex) {
		case 0:
			return Target.class;
		case 1:
			return String.class;
		case 2:
			return String.class;
		case 3:
			return DeploymentInfo.class;
		case 4:
			return String.class;
		default:
			throw new RuntimeException("Column index out of bounds");
		}
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// A new formatter on each call; column 4 shows the last update as year-month-day and
		// 24-hour time to the minute.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		if (rowIndex > activities.size()) {
			throw new RuntimeException("Invalid row index");
		}
		DeploymentActivityDTO activity = activities.get(rowIndex);
		if (columnIndex > COLUMN_COUNT) {
			throw new RuntimeException("Invalid column index");
		}
		switch (columnIndex) {
		case 0:
			return new Target(activity.getIpAddress());
		case 1:
			return activity.getHostName();
		case 2:
			return getStatusDescription(activity);
		case 3:
			return new DeploymentInfo(activity.getStatus());
		case 4:
			return dateFormat.format(activity.getLastUpdated());
		}

		return null;
	}

	@Override
	public String getColumnName(int column) {

		switch (column) {
		case 0:
			return ViewUtil.getMessage("deployment.actvitity.table.model.ip");
		case 1:
			return ViewUtil
					.getMessage("deployment.actvitity.table.model.hostname");
		case 2:
			return ViewUtil
					.getMessage("deployment.actvitity.table.model.status");
		case 3:
			return ViewUtil.getMessage("deployment.actvitity.table.model.info");
		case 4:
			return ViewUtil
					.getMessage("deployment.actvitity.table.model.last.update");
		}
		throw new RuntimeException("Invalid column number");

	}

	// ------------------------------------------------------------------------
	// Static Inner Classes
	// ------------------------------------------------------------------------

	/**
	 * The IP address of the target computer.
	 */
	public static class Target implements Comparable<Target> {
		private String value;

		public Target(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

		public String toString() {
			return value;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o)
				return true;
			if (!(o instanceof Target))
				return false;

			Target target = (Target) o;

			if (value != null ? !value.equals(target.value)
					: target.value != null)
				return false;

			return true;
		}

		@Override
		public int hashCode() {
			return value != null ? value.hashCode() : 0;
		}

		@Override
		public int compareTo(Target t2) {
			boolean isValidIP1 = isIPAddress(this.value);
			boolean isValidIP2 = isIPAddress(t2.value);

			if (!isValidIP1 && !isValidIP2) {
				return this.value.compareTo(t2.value);
			}

			if (isValidIP1 && !isValidIP2) {
				return 1;
			}

			if (!isValidIP1 && isValidIP2) {
				return -1;
			}

			return IPAddressUtils.toNumeric(this.value).compareTo(
					IPAddressUtils.toNumeric(t2.value));
		}

		/**
		 * True when validateIPV4Address accepts the string; its InvalidIPAddressException means
		 * the value is not an IPv4 address.
		 */
		private boolean isIPAddress(String value) {
			try {
				IPAddressUtils.validateIPV4Address(value);
				return true;
			} catch (InvalidIPAddressException e) {
				return false;
			}
		}
	}

}
