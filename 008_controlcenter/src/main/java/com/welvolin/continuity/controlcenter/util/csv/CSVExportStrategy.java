package com.welvolin.continuity.controlcenter.util.csv;

import com.welvolin.continuity.common.util.OperatingSystem;

import java.io.File;

import javax.swing.JTable;

/**
 * Abstraction for Strategy implementations to export JTables to
 * CSV data.
 */
public interface CSVExportStrategy 
{
	/**
	 * Follows the running platform, so files exported on different systems use different line
	 * endings.
	 */
	public static final String newline = OperatingSystem.lineSeparator();
	public static final String comma = ",";
	
	
	/**
	 * Write the data from the table model to the output file, in CSV (comma-separated values)
	 * format.  On successful write, this will then attempt to open the output file.  That may 
	 * fail, depending on current user settings, but the file will have been written.
	 * 
	 * @param table			The JTable to export
	 * @param outputFile	The file to write to
	 */
	public void exportCSV(JTable table, File outputFile);
}
