/*
 * Holds the DDL for the TableList table, keyed by Name, with no secondary indexes.
 */
package com.welvolin.continuity.server.brs.store.fp.db;

public class TableListTable {
	public static final String TABLENAME = "TableList";
	/**
	 * A row inserted with only Name gets MajorVersion 5, MinorVersion 0 and BuildVersion 0.
	 */
	public static final String CREATE =
		"CREATE TABLE " + TABLENAME + "("+
		"Name          VARCHAR(255) NOT NULL PRIMARY KEY,"+
		"MajorVersion  INT          NOT NULL DEFAULT " + Integer.toString(5) + ","+
		"MinorVersion  INT          NOT NULL DEFAULT " + Integer.toString(0) + ","+
		"BuildVersion  INT          NOT NULL DEFAULT " + Integer.toString(0) + ")";

    /**
     * Indexes for the table.
     */
    public static final String[] INDEXES = new String[]{
    };
}
