package com.welvolin.continuity.server.brs.store.fp.dao.dao;

import com.welvolin.continuity.server.brs.store.fp.dao.dto.GetFileVersions;
import com.welvolin.continuity.server.brs.store.fp.dao.exceptions.GetFileVersionsDaoException;

/** Service interface encapsuling logic for GetFileVersions.
 */
public interface GetFileVersionsDao
{
	/**
	 * Returns each version and its parent for one file, in no set order since there is no ORDER
	 * BY. An unknown file gives an empty result.
	 */
	public static final String SQL = "SELECT Version,Parent FROM FileCheckPoints WHERE File=?" ;

	/**
	 * Executes the specified SQL query.
	 * 
	 * @param dynaSql SQL query string.
	 * @param file file
	 * @throws GetFileVersionsDaoException on error
	 * @return results
	 */
	public GetFileVersions[] executeDynamicSQL(String dynaSql, long file) throws GetFileVersionsDaoException;

	/**
	 * Service Execute method. Executes the service and returns the results.
	 * 
	 * @param file file
	 * @throws GetFileVersionsDaoException on error
	 * @return results
	 */
	public GetFileVersions[] execute(long file) throws GetFileVersionsDaoException;

}
