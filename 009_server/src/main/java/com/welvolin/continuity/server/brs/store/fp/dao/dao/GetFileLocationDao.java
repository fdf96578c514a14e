package com.welvolin.continuity.server.brs.store.fp.dao.dao;

import com.welvolin.continuity.server.brs.store.fp.dao.dto.GetFileLocation;
import com.welvolin.continuity.server.brs.store.fp.dao.exceptions.GetFileLocationDaoException;

/** Service interface encapsuling logic for GetFileLocation.
 */
public interface GetFileLocationDao
{

	/**
	 * Service Execute method. Executes the service and returns the result.
	 * 
	 * @param directory directory
	 * @param filename filename
	 * @throws GetFileLocationDaoException on error
	 * @return result
	 */
	public GetFileLocation execute(String directory, String filename) throws GetFileLocationDaoException;

	/**
	 * Service Execute method. Executes the service and returns the result.
	 * 
	 * @param directory directory
	 * @param filename filename
	 * @param encryptionKey encryptionKey
	 * @throws GetFileLocationDaoException on error
	 * @return result
	 */
	public GetFileLocation execute(String directory, String filename, String encryptionKey) throws GetFileLocationDaoException;

}
