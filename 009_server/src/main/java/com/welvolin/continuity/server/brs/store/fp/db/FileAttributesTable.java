package com.welvolin.continuity.server.brs.store.fp.db;

/**
 * <pre>
 * Table 		: FileAttributes
 *
 * Parameters
 *
 * File    		Is the id of the file that is being stored
 * Version 		Is the version of the file
 * Name    		Is the name of the file attribute
 * Value   		Is the value of the file attribute 
 *
 * </pre>
 * 
 */
public class FileAttributesTable {
  public static final String TABLENAME = "FileAttributes";
  public static final String CREATE = 
    "CREATE TABLE " + TABLENAME + " (" +
      "ID      INT  NOT NULL GENERATED ALWAYS AS IDENTITY PRIMARY KEY," +
      "File    INT  NOT NULL," +
      "Version INT  NOT NULL," +
      "Name    VARCHAR(256) NOT NULL," +
      "Value   VARCHAR(256) NOT NULL" +
      ")";
  /**
   * The unique index keeps one value per attribute name for each file version. The second index
   * serves reads of all attributes of one version.
   */
  public static final String INDEXES[] = {
    "CREATE UNIQUE INDEX FileAttributeIndex ON " + TABLENAME + " (File,Version,Name)",
    "CREATE INDEX AttributesIndex ON " + TABLENAME + " (File,Version)"
  };
}
