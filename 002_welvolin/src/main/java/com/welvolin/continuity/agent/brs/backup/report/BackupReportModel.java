/*
 * Swing table model that shows a single backup report: loading a session asks ReportManager for a
 * process summary, account info and a backup data summary, wraps them in one row and notifies
 * listeners. The column names, the column classes and the value lookup all use the same
 * nine-column order, which must stay matched with the ReportRow fields. Once the model is
 * cancelled, every cell read fails, so a table still drawing from it stops with an exception.
 */
package com.welvolin.continuity.agent.brs.backup.report;

import com.welvolin.continuity.agent.brs.common.report.ReportSessionData;
import com.welvolin.continuity.agent.brs.common.report.SessionType;
import com.welvolin.continuity.agent.brs.managers.ReportManager;
import com.welvolin.continuity.agent.dao.dto.ReportSessionPL;
import com.welvolin.continuity.agent.report.AccountInfo;
import com.welvolin.continuity.agent.report.ProcessSummary;
import com.welvolin.continuity.agent.report.backup.BackupDataSummary;
import com.welvolin.continuity.agent.ui.model.ReportLoaderModel;

import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Model for table containing backup report data.
 * 
 */
public class BackupReportModel extends AbstractTableModel implements ReportLoaderModel {
	
	/**
	 * Index i here, case i in getColumnClass and case i in getValueAt describe the same column;
	 * reordering one without the others shows values under the wrong header or type.
	 */
	private String[] cols = {"ProcessSummary", "AccountInfo", "BackupDataSummary", "CheckPoint", "Status", "Filename", "Path", "FileSize", "BackupSize"};
	/**
	 * Vector-backed list of rows; after a successful load it holds exactly one row.
	 */
	private List<ReportRow> data = new Vector<ReportRow>();	
	private boolean cancelled;
	
	public int getRowCount() {
		return this.data.size();
	}

	public int getColumnCount() {
		return cols.length;
	}
	
	@Override
	public String getColumnName(int column) {
		return cols[column];
	}	
	
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		
		switch(columnIndex) {
		
		case 0:
			return ProcessSummary.class;
		case 1:
			return AccountInfo.class;
		case 2:
			return BackupDataSummary.class;
		case 3:
			return Date.class;
		case 4:
			return String.class;
		case 5:
			return String.class;
		case 6:
			return String.class;
		case 7:
			return Long.class;
		case 8:
			return Long.class;
		}
		
		// Indices without a case fall back to AbstractTableModel, which reports Object.
		return super.getColumnClass(columnIndex);
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		
		// This check runs before the column switch, so after cancel() even an invalid column index
		// throws IllegalStateException rather than returning null.
		if(this.isCancelled()) {
			throw new IllegalStateException("Operation has been cancelled");
		}
		
		switch(columnIndex) {
		
		case 0:
			return this.data.get(rowIndex).processSummary;
		case 1:
			return this.data.get(rowIndex).accountInfo;
		case 2:
			return this.data.get(rowIndex).backupDataSummary;
		case 3:
			return this.data.get(rowIndex).checkpoint;
		case 4:
			return this.data.get(rowIndex).status;
		case 5:
			return this.data.get(rowIndex).filename;
		case 6:
			return this.data.get(rowIndex).path;
		case 7:
			return this.data.get(rowIndex).fileSize;
		case 8:
			return this.data.get(rowIndex).backupSize;
		}
		
		// An unknown column yields null, while a bad row index fails inside data.get.
		return null;
	}
	
	/**
	 * Builds the session data for the given report session and loads it.
	 */	
	public void load(ReportSessionPL reportSession) {
		
		if(reportSession == null) {
			throw new IllegalArgumentException("ReportSessionPL [reportSession] argument cannot be null");
		}
		
		ReportSessionData sessionData = ReportManager.buildReportSessionData(reportSession);
		
		// A null result from buildReportSessionData leaves the current rows untouched and fires no
		// event, instead of raising an error.
		if(sessionData != null) {
			this.load(sessionData);
		}	
	}
	
	@Override
	public void load(ReportSessionData sessionData) {
		
		if(sessionData == null) {
			throw new IllegalArgumentException("ReportSessionData [sessionData] argument cannot be null");
		}	
		
		// Clearing first means repeated loads replace the single row rather than appending to it,
		// so getRowCount stays at one.
		if(data.size() > 0) {
			this.data.clear();			
		}
		
		ProcessSummary processSummary = ReportManager.buildProcessSummary(sessionData, SessionType.BACKUP);
		AccountInfo accountInfo = ReportManager.buildAccountInfo(sessionData);
		BackupDataSummary backupDataSummary = ReportManager.buildBackupDataSummary(sessionData);
		
		ReportRow reportRow = this.buildReportRow(processSummary, accountInfo, backupDataSummary);
		this.data.add(reportRow);
		
		// Tells attached tables that the row set changed, so they re-read the row count and every
		// cell.
		fireTableDataChanged();		
	}
	
	/**
	 * Builds ReportRow object for table
	 * 
	 * @param processSummary
	 * @param accountInfo
	 * @param backupDataSummary
	 *
	 * @return ReportRow
	 */
	private ReportRow buildReportRow(ProcessSummary processSummary, AccountInfo accountInfo,
										   BackupDataSummary backupDataSummary) {
		
		// Only the three summary columns get values; checkpoint, status, filename, path and both
		// sizes stay null in every row this model builds.
		ReportRow row = new ReportRow(processSummary, accountInfo, backupDataSummary, 
										null, null, null, null, null, null);
		
		return row;
	}
	
	private class ReportRow {		
		
		private ProcessSummary processSummary;
		private AccountInfo accountInfo;
		private BackupDataSummary backupDataSummary;
		private Date checkpoint;
		private String status;
		private String filename;
		private String path;
		private Long fileSize;
		private Long backupSize;
		
		public ReportRow(ProcessSummary processSummary, AccountInfo accountInfo, BackupDataSummary backupDataSummary,
						 Date checkpoint, String status, String filename, String path, Long fileSize, Long backupSize) {
			
			this.processSummary = processSummary;
			this.accountInfo = accountInfo;
			this.backupDataSummary = backupDataSummary;
			this.checkpoint = checkpoint;
			this.status = status;
			this.filename = filename;
			this.path = path;
			this.fileSize = fileSize;
			this.backupSize = backupSize;
		}		
	}	

	/**
	 * No method here clears the flag, so after cancel the model stays unreadable even across later
	 * loads; load itself does not check it.
	 */
	public void cancel() {
		
		this.cancelled = true;		
	}

	public boolean isCancelled() {		
		return this.cancelled;
	}

}
