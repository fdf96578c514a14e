package com.welvolin.continuity.server.brs.store.fp.dao.dao;

import com.welvolin.continuity.server.brs.store.fp.dao.exceptions.DeleteFileCheckpointsDaoException;

/** Service interface encapsuling logic for DeleteFileCheckpoints.
 */
public interface DeleteFileCheckpointsDao
{
	/**
	 * Removes a single version row of one file, leaving its other versions in place. It returns 0
	 * when that version does not exist.
	 */
	public static final String SQL = "DELETE FROM FileCheckPoints WHERE File=? AND Version=?" ;

	/**
	 * Executes the specified SQL statement.
	 * 
	 * @param dynaSql SQL query string.
	 * @param file file
	 * @param version version
	 * @throws DeleteFileCheckpointsDaoException on error
	 * @return number of affected rows
	 */
	public int executeDynamicSQL(String dynaSql, long file, int version) throws DeleteFileCheckpointsDaoException;

	/**
	 * Service Execute method. Executes the service and returns the affected rows.
	 * 
	 * @param file file
	 * @param version version
	 * @throws DeleteFileCheckpointsDaoException on error
	 * @return number of affected rows
	 */
	public int execute(long file, int version) throws DeleteFileCheckpointsDaoException;

}
