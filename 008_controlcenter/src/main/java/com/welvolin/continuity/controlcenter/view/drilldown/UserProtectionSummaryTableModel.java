/*
 * Read-only Swing table model over user protection summaries, with one row per summary and one
 * column per Columns constant. It keeps two lists: an unmodifiable snapshot of everything supplied
 * and a working list that rows are read from. filter rebuilds the working list from the snapshot,
 * so filters replace each other rather than stack, while setSummaries replaces both lists. Every
 * change notifies table listeners so attached views repaint.
 */
package com.welvolin.continuity.controlcenter.view.drilldown;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.event.BackupSessionEventReason;
import com.welvolin.continuity.core.report.ProtectionStatus;
import com.welvolin.continuity.core.report.UserProtectionSummary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;

class UserProtectionSummaryTableModel extends AbstractTableModel {

	private static final long serialVersionUID = -752023689225531021L;

	/**
	 * Declaration order sets the column index, so reordering constants moves columns; each
	 * constant carries its localized title, the class reported to the table for rendering and
	 * sorting, and whether the header offers a filter.
	 */
	enum Columns {
		GROUP(ViewUtil.getMessage("userProtectionSummaryTableModel.group.name"), String.class),
		FULL_NAME(ViewUtil.getMessage("userProtectionSummaryTableModel.full.name"), String.class),
		USER_NAME(ViewUtil.getMessage("userProtectionSummaryTableModel.user.name"), String.class),
		STATUS(ViewUtil.getMessage("userProtectionSummaryTableModel.status"), ProtectionStatus.class),
		LAST_PROTECTED(ViewUtil.getMessage("userProtectionSummaryTableModel.last.protected"),DurationDate.class),
		LAST_EVENT(ViewUtil.getMessage("userProtectionSummaryTableModel.last.event"), BackupSessionEventReason.class, true),
		LAST_EVENT_DATE(ViewUtil.getMessage("userProtectionSummaryTableModel.event.date"), Date.class),
		LAST_SEEN(ViewUtil.getMessage("userProtectionSummaryTableModel.last.seen"),DurationDate.class),
		QUOTA_USAGE(ViewUtil.getMessage("userProtectionSummaryTableModel.quota.usage"),QuotaUsage.class),
		QUOTA_USED(ViewUtil.getMessage("userProtectionSummaryTableModel.quota.used"),DataUsage.class),
		QUOTA_ALLOCATED(ViewUtil.getMessage("userProtectionSummaryTableModel.quota.allocated"),DataUsage.class,true),
		COMPUTER_NAME(ViewUtil.getMessage("userProtectionSummaryTableModel.computer.name"),String.class),
		IP_ADDRESS(ViewUtil.getMessage("userProtectionSummaryTableModel.ip.address"),IPAddress.class),
		OPERATING_SYSTEM(ViewUtil.getMessage("userProtectionSummaryTableModel.operating.system"),String.class,true),
		AGENT_VERSION(ViewUtil.getMessage("userProtectionSummaryTableModel.agent.version"),String.class,true),		ACTIVATION_DATE(ViewUtil.getMessage("userProtectionSummaryTableModel.activation.date"),Date.class),
		PROTECTED_DATE(ViewUtil.getMessage("userProtectionSummaryTableModel.protected.date"),Date.class);

		private String title;
		private Class type;
		private boolean headerFilterable;

		/**
		 * Columns built with this constructor have no header filter; only LAST_EVENT,
		 * QUOTA_ALLOCATED, OPERATING_SYSTEM and AGENT_VERSION pass true.
		 */
		Columns(String title, Class type) {
			this(title,type,false);
		}
		Columns(String title, Class type, boolean headerFilterable) {
			this.title = title;
			this.type = type;
			this.headerFilterable = headerFilterable;
		}

		String getTitle() {
			return title;
		}

		Class getType() {
			return type;
		}
		
		boolean isHeaderFilterable() {
			return headerFilterable;
		}
	}

	private List<UserProtectionSummary> summaries = new ArrayList<UserProtectionSummary>();

	/**
	 * Never changed by filter, so each filter call starts from the full set given to the
	 * constructor or to setSummaries.
	 */
	private List<UserProtectionSummary> allSummaries;

	public UserProtectionSummaryTableModel(List<UserProtectionSummary> summaries) {
		assert summaries != null;
		// Both lists are copies, so later changes to the caller's list do not reach the table.
		this.summaries = new ArrayList<UserProtectionSummary>(summaries);
		allSummaries = Collections.unmodifiableList(new ArrayList<UserProtectionSummary>(summaries));

	}

	@Override
	public int getColumnCount() {
		return Columns.values().length;
	}

	@Override
	public int getRowCount() {
		return summaries.size();
	}

	/**
	 * Several columns wrap raw values in display types such as DurationDate, DataUsage, QuotaUsage
	 * and IPAddress, and these are built anew on every call.
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Columns col = getColumnByIndex(columnIndex);
		UserProtectionSummary summary = summaries.get(rowIndex);
		Object value = null;
		switch (col) {
		case GROUP:
			value = summary.getGroupName();
			break;
		case FULL_NAME:
			value = summary.getFullName();
			break;
		case USER_NAME:
			value = summary.getUserName();
			break;
		case STATUS:
			value = summary.getProtectionStatus();
			break;
		case LAST_EVENT:
			value = summary.getOutcomeEventReason();
			break;
		case LAST_EVENT_DATE:
			value = summary.getOutcomeEventDate();
			break;
		case LAST_PROTECTED:
			value = new DurationDate(summary.getLastSuccessfulBackupDate());
			break;
		case LAST_SEEN:
			value = new DurationDate(summary.getLastSeen());
			break;
		case QUOTA_USAGE:
			// The cast makes the division floating point: 250 used of 1000 allocated gives 0.25.
			// With zero allocated the result is Infinity, or NaN if nothing is used, rather than
			// an exception.
			double usage = (double) (summary.getQuotaUsed()) / summary.getQuotaAllocated();
			value = new QuotaUsage(usage);
			break;
		case QUOTA_USED:
			value = new DataUsage(summary.getQuotaUsed());
			break;
		case QUOTA_ALLOCATED:
			value = new DataUsage(summary.getQuotaAllocated());
			break;
		case COMPUTER_NAME:
			value = summary.getComputerName();
			break;
		case IP_ADDRESS:
			value = new IPAddress(summary.getIp4Address(),summary.getIp6Address());
			break;
		case OPERATING_SYSTEM:
			value = summary.getOperatingSystem();
			break;
		case AGENT_VERSION:
			value = summary.getAgentVersion();
			break;
		case ACTIVATION_DATE:
			value = summary.getActivationDate();
			break;
		case PROTECTED_DATE:
			value = summary.getLastProtected();
			break;
		}
		return value;
	}
	
    @Override
    public Class<?> getColumnClass(int columnIndex) {
    	// Index -1 gets Object.class instead of an array lookup, which would throw for a negative
    	// index.
    	if(columnIndex == -1) return Object.class;
        Columns col = getColumnByIndex(columnIndex);
        return col.getType();
    }

	/**
	 * Maps an index to its constant by declaration order; an index outside 0 to 16 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private Columns getColumnByIndex(int index) {
		return Columns.values()[index];
	}

	@Override
	public String getColumnName(int column) {
		Columns col = getColumnByIndex(column);
		return col.getTitle();
	}

	/**
	 * Clears the working list and refills it in place with the summaries from the full snapshot
	 * that pass every predicate, keeping their original order.
	 */
	public void filter(Predicate[] predicates) {
		summaries.clear();
		CollectionUtils.select(allSummaries, PredicateUtils.allPredicate(predicates), summaries);
		fireTableDataChanged();
	}

	/**
	 * The view wraps the current working list, so it follows later filter calls but not a
	 * setSummaries call, which swaps in a new list.
	 */
	public List<UserProtectionSummary> getSummaries() {
		return Collections.unmodifiableList(summaries);
	}

	public void setSummaries(List<UserProtectionSummary> summaries) {
		this.summaries = new ArrayList<UserProtectionSummary>(summaries);
		allSummaries = Collections.unmodifiableList(new ArrayList<UserProtectionSummary>(summaries));
		fireTableDataChanged();
	}

	/**
	 * The row is an index into the filtered list, matching getRowCount and getValueAt.
	 */
	public UserProtectionSummary getSummary(int row) {
		return summaries.get(row);
	}

	public boolean isHeaderFilterable(int col) {
		Columns column = getColumnByIndex(col);
		return column.isHeaderFilterable();
	}
	
}
