/*
 * Supplies JasperReports with a fixed set of sample backup data. Each call to create rebuilds a
 * TableDataModel through createModel, stores it in the model field and wraps it in a
 * JRTableModelDataSource, so report fields are read from the model's named columns. The first row
 * carries the three summary objects plus one file entry; the later rows fill only the checkpoint
 * and file columns.
 */
package com.welvolin.continuity.agent.report.backup;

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
public class BackupReportCustomProvider implements JRDataSourceProvider
{
	/**
	 * Holds the model last built; both create and createModel overwrite it, so each call replaces
	 * the previous sample data.
	 */
	TableDataModel model;
	
	@SuppressWarnings("deprecation")
	public JRDataSource create(JasperReport jrport) throws JRException
	{
		model = createModel();

		// The data source reads values by column, so the report's field names have to match the
		// column names declared in createModel.
		return new JRTableModelDataSource(model);
	}

	/**
	 * Nothing is opened per data source, so there is nothing to release here.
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
		// Calendar is lenient by default, so overflow rolls into the next field: at 11:50, adding
		// one hour and then 25 minutes gives 1:15 PM, which becomes the sample end time while the
		// start time is the current moment.
		now.set(Calendar.HOUR, now.get(Calendar.HOUR) + 1);
		now.set(Calendar.MINUTE, now.get(Calendar.MINUTE) + 25);
		
		ProcessSummary processSummary = new ProcessSummary("Backup complete", "All files where successfully backed up.", 589299712L, 1561L, new Date(), now.getTime());
		AccountInfo accountInfo = new AccountInfo("sampleuser", 5242880000L, 209715200L); 
		BackupDataSummary backupDataSummary = new BackupDataSummary(1561L, 589299712L, 1500L, 1572864000L, 61L, 65011712L, 10L, 10L, 1L); 
		
		model = new TableDataModel();

		List<ModelColumn> cols = new ArrayList<ModelColumn>();
		
		// Only the first four columns are typed OBJECT so whole summary objects and the checkpoint
		// date pass through the model; the other columns keep ModelColumn's default type.
		ModelColumn procSummaryColumn = new ModelColumn(0, "ProcessSummary"); procSummaryColumn.setDataType(DataType.OBJECT); cols.add(procSummaryColumn);
		ModelColumn accountInfoColumn = new ModelColumn(1, "AccountInfo"); accountInfoColumn.setDataType(DataType.OBJECT); cols.add(accountInfoColumn);
		ModelColumn backupDataSummaryColumn = new ModelColumn(2, "BackupDataSummary"); backupDataSummaryColumn.setDataType(DataType.OBJECT); cols.add(backupDataSummaryColumn);
		ModelColumn cp = new ModelColumn(3, "CheckPoint"); cp.setDataType(DataType.OBJECT); cols.add(cp);
		cols.add(new ModelColumn(4, "Status"));
		cols.add(new ModelColumn(5, "Filename"));
		cols.add(new ModelColumn(6, "Path"));
		cols.add(new ModelColumn(7, "FileSize"));
		cols.add(new ModelColumn(8, "BackupSize"));
		model.setColumns(cols);
		
		ReadWriteRow row = new ReadWriteRow(model);
		// The counter walks the columns in declaration order, so the setValue sequence must follow
		// the column indexes above.
		int col = 0;
		row.setValue(col++, processSummary);
		row.setValue(col++, accountInfo);
		row.setValue(col++, backupDataSummary);
		row.setValue(col++, new Date());
		row.setValue(col++, "Added");
		row.setValue(col++, "outlook.pst");
		row.setValue(col++, "C:\\Documents and Settings\\Administrator\\Local Settings\\Application Data\\Microsoft\\Outlook");
		row.setValue(col++, Long.valueOf(188743680));
		row.setValue(col++, Long.valueOf(146800640));
		model.addRow(row);
		
		row = new ReadWriteRow(model);
		// Starting at column 3 leaves columns 0 to 2 unset in this row, so only the first row
		// holds ProcessSummary, AccountInfo and BackupDataSummary.
		col = 3;
		Calendar cal = Calendar.getInstance();		
		cal.set(Calendar.HOUR, cal.get(Calendar.HOUR) + 1);
		row.setValue(col++, cal.getTime());
		row.setValue(col++, "Patched");
		row.setValue(col++, "excel.xls");
		row.setValue(col++, "c:\\My Work Folder\\");
		row.setValue(col++, Long.valueOf(52428800));
		row.setValue(col++, Long.valueOf(26214400));
		model.addRow(row);
		
		row = new ReadWriteRow(model);
		col = 3;
		// Reads the same cal as the previous row, so both rows get the same checkpoint time.
		row.setValue(col++, cal.getTime());
		row.setValue(col++, "Patched");
		row.setValue(col++, "excel.xls");
		row.setValue(col++, "c:\\My Work Folder\\");
		row.setValue(col++, Long.valueOf(49152));
		row.setValue(col++, Long.valueOf(15360));
		model.addRow(row);
		
		return model;
	}
	
	public boolean supportsGetFieldsOperation()
	{
		return true;
	}

	public JRField[] getFields(JasperReport report) throws UnsupportedOperationException, JRException
	{
		// Returns ten slots, all null, since no JRDesignField is constructed.
		return new JRDesignField[10];
	}
}
