package com.welvolin.continuity.server.brs.store.fp.dao.dao;

import com.welvolin.continuity.server.brs.store.fp.dao.dto.GetRecentFileVersion;
import com.welvolin.continuity.server.brs.store.fp.dao.exceptions.GetRecentFileVersionDaoException;

/** Service interface encapsuling logic for GetRecentFileVersion.
 */
public interface GetRecentFileVersionDao
{
	/**
	 * Both parameters are file IDs and should carry the same value, e.g. execute(7, 7). A file
	 * with no rows makes MAX NULL, so nothing matches.
	 */
	public static final String SQL = "SELECT Version,Parent  FROM FileCheckPoints  WHERE File=? AND Version=(SELECT MAX(Version) FROM FileCheckPoints WHERE File=?)" ;

	/**
	 * Executes the specified SQL query.
	 * 
	 * @param dynaSql SQL query string.
	 * @param file file
	 * @param maxVersionFile maxVersionFile
	 * @throws GetRecentFileVersionDaoException on error
	 * @return result
	 */
	public GetRecentFileVersion executeDynamicSQL(String dynaSql, long file, long maxVersionFile) throws GetRecentFileVersionDaoException;

	/**
	 * Service Execute method. Executes the service and returns the result.
	 * 
	 * @param file file
	 * @param maxVersionFile maxVersionFile
	 * @throws GetRecentFileVersionDaoException on error
	 * @return result
	 */
	public GetRecentFileVersion execute(long file, long maxVersionFile) throws GetRecentFileVersionDaoException;

}
