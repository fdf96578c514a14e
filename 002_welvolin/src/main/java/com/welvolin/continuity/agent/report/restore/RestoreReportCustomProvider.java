/*
 * Supplies JasperReports with fixed sample restore data. create rebuilds a TableDataModel through
 * createModel, keeps it in the model field and wraps it in a JRTableModelDataSource, whose field
 * names map to the model's column names. The model has seven columns: three for summary objects
 * and four for per-file entries.
 */
package com.welvolin.continuity.agent.report.restore;

import com.welvolin.continuity.agent.model.DataType;
import com.welvolin.continuity.agent.model.ModelColumn;
import com.welvolin.continuity.agent.model.ReadWriteRow;
import com.welvolin.continuity.agent.model.TableDataModel;
import com.welvolin.continuity.agent.report.AccountInfo;
import com.welvolin.continuity.agent.report.ProcessSummary;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRDataSourceProvider;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;
import net.sf.jasperreports.engine.design.JRDesignField;

/**
 * Provider which gives the data to the report. It retrieves the data from the table model and its fields. 
 * The createModel method builds a table model filled with sample data. 
 */
public class RestoreReportCustomProvider implements JRDataSourceProvider
{
	/**
	 * Replaced on every create or createModel call; only the most recent sample model is kept.
	 */
	TableDataModel model;
	
	@SuppressWarnings("deprecation")
	public JRDataSource create(JasperReport jrport) throws JRException
	{
		model = createModel();

		// Report fields must use the column names declared in createModel to receive values.
		return new JRTableModelDataSource(model);
	}

	/**
	 * No resources are held per data source, so this is empty.
	 */
	public void dispose(JRDataSource jrds) throws JRException
	{
	}

	/**
	 * Creates the table model.
	 * @return the TableDataModel.
	 */
	@SuppressWarnings("deprecation")
	public TableDataModel createModel()
	{
		Calendar now = Calendar.getInstance();		
		// Lenient rollover: at 11:50, one hour plus 25 minutes yields 1:15 PM, used as the sample
		// end time.
		now.set(Calendar.HOUR, now.get(Calendar.HOUR) + 1);
		now.set(Calendar.MINUTE, now.get(Calendar.MINUTE) + 25);
		
		ProcessSummary processSummary = new ProcessSummary("Restore complete", "All files where successfully restored.", 589299712L, 1561L, new Date(), now.getTime());
		AccountInfo accountInfo = new AccountInfo("sampleuser", 5242880000L, 209715200L); 
		RestoreDataSummary restoreDataSummary = new RestoreDataSummary(1561L, 589299712L, 1L, 1L); 
		
		model = new TableDataModel();

		List<ModelColumn> cols = new ArrayList<ModelColumn>();
		
		// The first three columns are typed OBJECT so summary objects pass through whole; columns
		// 3 to 6 keep ModelColumn's default type.
		ModelColumn procSummaryColumn = new ModelColumn(0, "ProcessSummary"); procSummaryColumn.setDataType(DataType.OBJECT); cols.add(procSummaryColumn);
		ModelColumn accountInfoColumn = new ModelColumn(1, "AccountInfo"); accountInfoColumn.setDataType(DataType.OBJECT); cols.add(accountInfoColumn);
		ModelColumn restoreDataSummaryColumn = new ModelColumn(2, "RestoreDataSummary"); restoreDataSummaryColumn.setDataType(DataType.OBJECT); cols.add(restoreDataSummaryColumn);
		cols.add(new ModelColumn(3, "Status"));
		cols.add(new ModelColumn(4, "Filename"));
		cols.add(new ModelColumn(5, "Path"));
		cols.add(new ModelColumn(6, "FileSize"));
		model.setColumns(cols);
		
		ReadWriteRow row = new ReadWriteRow(model);
		// Values are set in column order, so this sequence must stay aligned with the indexes
		// above.
		int col = 0;
		row.setValue(col++, processSummary);
		row.setValue(col++, accountInfo);
		row.setValue(col++, restoreDataSummary);
		row.setValue(col++, "Added");
		row.setValue(col++, "outlook.pst");
		row.setValue(col++, "C:\\Documents and Settings\\Administrator\\Local Settings\\Application Data\\Microsoft\\Outlook");
		row.setValue(col++, Long.valueOf(146800640));
		model.addRow(row);
		
		row = new ReadWriteRow(model);
		// Starting at column 3 skips the summary columns, so only the first row carries the
		// summary objects.
		col = 3;
		row.setValue(col++, "Patched");
		row.setValue(col++, "excel.xls");
		row.setValue(col++, "c:\\My Work Folder\\");
		row.setValue(col++, Long.valueOf(573440));
		model.addRow(row);
		
		return model;
	}
	
	public boolean supportsGetFieldsOperation()
	{
		// Declares that getFields may be called.
		return true;
	}

	public JRField[] getFields(JasperReport report) throws UnsupportedOperationException, JRException
	{
		// Returns an empty array, so this provider reports no fields.
		return new JRDesignField[0];
	}
}
