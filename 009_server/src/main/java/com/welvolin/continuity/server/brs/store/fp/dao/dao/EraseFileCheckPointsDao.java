package com.welvolin.continuity.server.brs.store.fp.dao.dao;

import com.welvolin.continuity.server.brs.store.fp.dao.exceptions.EraseFileCheckPointsDaoException;

/** Service interface encapsuling logic for EraseFileCheckPoints.
 */
public interface EraseFileCheckPointsDao
{
	/**
	 * Removes every version row of the file at once; DeleteFileCheckpoints removes only one
	 * version.
	 */
	public static final String SQL = "DELETE FROM FileCheckPoints  WHERE File=?" ;

	/**
	 * Executes the specified SQL statement.
	 * 
	 * @param dynaSql SQL query string.
	 * @param file file
	 * @throws EraseFileCheckPointsDaoException on error
	 * @return number of affected rows
	 */
	public int executeDynamicSQL(String dynaSql, long file) throws EraseFileCheckPointsDaoException;

	/**
	 * Service Execute method. Executes the service and returns the affected rows.
	 * 
	 * @param file file
	 * @throws EraseFileCheckPointsDaoException on error
	 * @return number of affected rows
	 */
	public int execute(long file) throws EraseFileCheckPointsDaoException;

}
