package com.welvolin.continuity.server.brs.store.fp.db;

/**
 * <pre>
 * Table				: Files	
 *
 * Parameters			
 *
 * ID   				is the primary key of the table	
 * Folder				is the id of the folder in which the file is contained
 * Name 				is the name of the file
 *
 * </pre>
 *
 */
public class FilesTable {
  public static final String TABLENAME = "Files";
  public static final String CREATE = 
    "CREATE TABLE " + TABLENAME + " (" +
      "ID     INT          NOT NULL GENERATED ALWAYS AS IDENTITY PRIMARY KEY," +
      "Folder INT          NOT NULL," +
      "Name   VARCHAR(256) NOT NULL" +
      ")";
    /**
     * A name is unique within its folder. The (Folder,ID) index serves listing a folder's files.
     */
    public static final String INDEXES[] = {
      "CREATE UNIQUE INDEX FilePath ON " + TABLENAME + " (Folder,Name)",
      "CREATE INDEX FileAndFolder ON " + TABLENAME + " (Folder,ID)",
      "CREATE INDEX FileName ON " + TABLENAME + " (Name)"
    };
}
