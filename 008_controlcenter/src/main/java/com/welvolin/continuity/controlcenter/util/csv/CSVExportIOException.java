/*
 * Unchecked exception for CSV export failures, letting the export strategy wrap an IOException
 * with a message and cause without a throws clause.
 */
package com.welvolin.continuity.controlcenter.util.csv;

public class CSVExportIOException extends RuntimeException
{
	/**
	 * Constructor
	 */
	public CSVExportIOException() {
    	super();
	}

	/**
	 * Constructor
	 */
	public CSVExportIOException(String message) {
    	super(message);
	}

	/**
	 * Constructor
	 */
	public CSVExportIOException(String message, Throwable cause) {
    	super(message, cause);
	}

	/**
	 * Constructor
	 */
	public CSVExportIOException(Throwable cause) {
    	super(cause);
	}
}
