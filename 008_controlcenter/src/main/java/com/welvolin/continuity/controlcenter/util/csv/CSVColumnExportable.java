package com.welvolin.continuity.controlcenter.util.csv;

/**
 * Abstraction to define a table cell renderer "Exportable" to a CSV column.
 */
public interface CSVColumnExportable 
{
	/**
	 * Get the column text represented on the table cell renderer
	 * 
	 * @return
	 */
	public String getCSVColumnText();
}
