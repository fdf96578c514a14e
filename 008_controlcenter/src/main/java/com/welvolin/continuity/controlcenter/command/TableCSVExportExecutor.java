/*
 * Exports a JTable to a CSV file inside executeInWorker by delegating all writing to the
 * CSVExportStrategy it was given.
 */
package com.welvolin.continuity.controlcenter.command;

import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.exception.ExportException;
import com.welvolin.continuity.controlcenter.util.csv.CSVExportIOException;
import com.welvolin.continuity.controlcenter.util.csv.CSVExportStrategy;

import java.io.File;

import javax.swing.JTable;

public class TableCSVExportExecutor extends AbstractWorkerActionCommandExecutor
{
	private JTable table;
	private File csvFile;
	private CSVExportStrategy exportStrategy;

	/**
	 * Table and file must be non-null or IllegalArgumentException is thrown; the strategy is
	 * stored as given.
	 */
	public TableCSVExportExecutor(JTable table, File csvFile, CSVExportStrategy exportStrategy)
	{
		if (table == null)
		{
			throw new IllegalArgumentException("table may not be null");
		}

		if (csvFile == null)
		{
			throw new IllegalArgumentException("csvFile may not be null");
		}

		this.table = table;
		this.csvFile = csvFile;
		this.exportStrategy = exportStrategy;

		setProgressTitleMessageKey("progress.export.csv");
	}

	@Override
	protected void executeInWorker()
	{
		try
		{
			exportStrategy.exportCSV(table, csvFile);
		}
		catch (CSVExportIOException e)
		{
			// Only CSVExportIOException is caught. It is wrapped in an ExportException with the
			// same message and cause and then published; any other exception leaves
			// executeInWorker.
			publishEvent(new ExceptionEvent(new ExportException(e.getMessage(), e)));
		}
	}

	@Override
	protected void onFinish()
	{
		// nothing
	}

}
