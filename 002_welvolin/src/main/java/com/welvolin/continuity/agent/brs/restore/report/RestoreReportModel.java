/*
 * Swing table model for a restore report session. load() turns a stored session into session data
 * through ReportManager. It then builds the process summary, account info and restore data
 * summary. These are placed into one row whose file columns stay null. The table is then
 * refreshed. Once cancel() is called, every later cell read throws.
 */
package com.welvolin.continuity.agent.brs.restore.report;

import com.welvolin.continuity.agent.brs.common.report.ReportSessionData;
import com.welvolin.continuity.agent.brs.common.report.SessionType;
import com.welvolin.continuity.agent.brs.managers.ReportManager;
import com.welvolin.continuity.agent.dao.dto.ReportFilesPL;
import com.welvolin.continuity.agent.dao.dto.ReportSessionPL;
import com.welvolin.continuity.agent.report.AccountInfo;
import com.welvolin.continuity.agent.report.ProcessSummary;
import com.welvolin.continuity.agent.report.restore.RestoreDataSummary;
import com.welvolin.continuity.agent.ui.model.ReportLoaderModel;

import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class RestoreReportModel extends AbstractTableModel implements ReportLoaderModel {
	
	/**
	 * Column order here must match the indexes in getColumnClass and getValueAt.
	 */
	private String cols[] = { "ProcessSummary", "AccountInfo", "RestoreDataSummary", "Status", "Filename", "Path", "FileSize" };
	/**
	 * Vector gives synchronized add and clear for loads that may run off the Swing event thread.
	 */
	private List<ReportRow> data = new Vector<ReportRow>();
	
	/**
	 * Only cancel() writes this private flag, so once it is true it stays true for this model.
	 */
	private boolean cancelled;
	
	public RestoreReportModel() {
	}

	public int getRowCount() {
		return data.size();
	}
	
	public int getColumnCount() {
		return cols.length;
	}
	
	public String getColumnName(int column) {
		return cols[column];
	}
	
	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
			case 0: return ProcessSummary.class;
			case 1: return AccountInfo.class;
			case 2: return RestoreDataSummary.class;
			case 3: return String.class;
			case 4: return String.class;
			case 5: return String.class;
			case 6: return Long.class;
			// Out-of-range indexes are passed to AbstractTableModel, which reports Object.
			default:  return super.getColumnClass(columnIndex);
		}
	}
	
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Throwing here, instead of returning null, stops a table or renderer that is still
		// reading rows after the user cancels.
		if ( isCancelled() ) throw new IllegalStateException("Operation cancelled by the user");
		switch (columnIndex) {
			case 0: return data.get(rowIndex).processSummary;
			case 1: return data.get(rowIndex).accountInfo;
			case 2: return data.get(rowIndex).restoreDataSummary;
			case 3: return data.get(rowIndex).status;
			case 4: return data.get(rowIndex).filename;
			case 5: return data.get(rowIndex).path;
			case 6: return data.get(rowIndex).fileSize;
			// Unknown columns yield null. Out-of-range rows throw from the list.
			default: return null;
		}
	}
	
	public void load(ReportSessionPL reportSession) {
		if ( reportSession == null ) throw new IllegalArgumentException("ReportSessionPL [reportSession] argument cannot be null");
		ReportSessionData sessionData = ReportManager.buildReportSessionData(reportSession);
		// If ReportManager builds no session data, the table keeps its previous rows and no change
		// event fires.
		if ( sessionData != null ) load(sessionData);
	}
	
	public void load(ReportSessionData sessionData) {
		if ( sessionData == null ) throw new IllegalArgumentException("ReportSessionData [sessionData] argument cannot be null");
		// Each load replaces the contents, so the table never holds more than the one session row.
		if ( data.size() > 0 ) data.clear();
		
		// Build the session summary objects
		ProcessSummary processSummary = ReportManager.buildProcessSummary(sessionData, SessionType.RESTORE);
		AccountInfo accountInfo = ReportManager.buildAccountInfo(sessionData);
		RestoreDataSummary restoreDataSummary = ReportManager.buildRestoreDataSummary(sessionData);
		
		// Only the three summary columns are filled; status, filename, path and file size stay
		// null.
		ReportRow reportRow = buildReportRow(processSummary, accountInfo, restoreDataSummary, null);
		data.add(reportRow);
		// Listeners must be told after the rebuild, or the table keeps showing stale rows.
		fireTableDataChanged();
	}
	
	private ReportRow buildReportRow(ProcessSummary processSummary, AccountInfo accountInfo, RestoreDataSummary restoreDataSummary, ReportFilesPL reportFilesItem) {
		// The file-level arguments are always passed as null, whatever reportFilesItem holds.
		return new ReportRow(processSummary, accountInfo, restoreDataSummary, null, null, null, null );
	}
	
	/**
	 * Holds one table row's values in column order. Boxed Long lets fileSize be null for the
	 * summary row.
	 */
	private class ReportRow {
		private ProcessSummary processSummary;
		private AccountInfo accountInfo;
		private RestoreDataSummary restoreDataSummary; 
		private String status;
		private String filename;
		private String path;
		private Long fileSize;
		
		public ReportRow(ProcessSummary processSummary,
							AccountInfo accountInfo,
							RestoreDataSummary restoreDataSummary,
							String status,
							String filename,
							String path,
							Long fileSize) {
			this.processSummary = processSummary;
			this.accountInfo = accountInfo;
			this.restoreDataSummary = restoreDataSummary;
			this.status = status;
			this.filename = filename;
			this.path = path;
			this.fileSize = fileSize;
		}
	}
	
	public void cancel() {
		cancelled = true;
	}
	
	public boolean isCancelled() {
		return cancelled;
	}
	
}
