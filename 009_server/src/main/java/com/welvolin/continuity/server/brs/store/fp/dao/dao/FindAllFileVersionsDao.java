package com.welvolin.continuity.server.brs.store.fp.dao.dao;

import com.welvolin.continuity.server.brs.store.fp.dao.dto.FindAllFileVersions;
import com.welvolin.continuity.server.brs.store.fp.dao.exceptions.FindAllFileVersionsDaoException;

/** Service interface encapsuling logic for FindAllFileVersions.
 */
public interface FindAllFileVersionsDao
{
	/**
	 * This query lacks CreatedDate and ModifiedDate, so FolderID and FileID sit at columns 10 and
	 * 11, not 12 and 13 as in FindAllFileVersionsExt. The inner joins drop any version whose
	 * checkpoint has no CheckPointList row.
	 */
	public static final String SQL = "SELECT Folders.Path AS Directory, Files.Name   AS Filename, FileCheckPoints.Version, FileCheckPoints.Parent, CheckPointList.CheckPointID, CheckPointList.DateTime, CheckPointList.EncryptionKeyID, FileCheckPoints.FileSize AS FileSize, FileCheckPoints.Compressed AS Compressed, Folders.ID AS FolderID, Files.ID AS FileID FROM Folders INNER JOIN Files ON Folders.ID = Files.Folder INNER JOIN FileCheckPoints ON FileCheckPoints.File=Files.ID INNER JOIN CheckPointList ON CheckPointList.CheckPointID=FileCheckPoints.CheckPointID WHERE Folders.Path=?        AND Files.Name=?" ;

	/**
	 * Executes the specified SQL query.
	 * 
	 * @param dynaSql SQL query string.
	 * @param directory directory
	 * @param filename filename
	 * @throws FindAllFileVersionsDaoException on error
	 * @return results
	 */
	public FindAllFileVersions[] executeDynamicSQL(String dynaSql, String directory, String filename) throws FindAllFileVersionsDaoException;

	/**
	 * Service Execute method. Executes the service and returns the results.
	 * 
	 * @param directory directory
	 * @param filename filename
	 * @throws FindAllFileVersionsDaoException on error
	 * @return results
	 */
	public FindAllFileVersions[] execute(String directory, String filename) throws FindAllFileVersionsDaoException;

}
