package com.welvolin.continuity.server.brs.store.fp.dao.dao;

import com.welvolin.continuity.server.brs.store.fp.dao.dto.Filecheckpoints;
import com.welvolin.continuity.server.brs.store.fp.dao.dto.FilecheckpointsPk;
import com.welvolin.continuity.server.brs.store.fp.dao.exceptions.FilecheckpointsDaoException;

/** DAO interface for Filecheckpoints.
 */
public interface FilecheckpointsDao
{
	/**
	 * Method 'insert'
	 * 
	 * @param dto
	 */
	public FilecheckpointsPk insert( Filecheckpoints dto ) throws FilecheckpointsDaoException;

	/**
	 * Method 'update'
	 * 
	 * @param pk
	 * @param dto
	 */
	public void update( FilecheckpointsPk pk, Filecheckpoints dto ) throws FilecheckpointsDaoException;

	/**
	 * Method 'delete'
	 * 
	 * @param pk
	 */
	public void delete( FilecheckpointsPk pk ) throws FilecheckpointsDaoException;

	/**
	 * Method 'findByPrimaryKey'
	 * 
	 * @param pk
	 * @return Filecheckpoints
	 */
	public Filecheckpoints findByPrimaryKey( FilecheckpointsPk pk ) throws FilecheckpointsDaoException;

	/**
	 * Method 'findAll'
	 * 
	 * @return Filecheckpoints[]
	 */
	public Filecheckpoints[] findAll() throws FilecheckpointsDaoException;

	/**
	 * Method 'findByPrimaryKey'
	 * 
	 * @param id
	 * @return Filecheckpoints
	 */
	public Filecheckpoints findByPrimaryKey( int id ) throws FilecheckpointsDaoException;

	/**
	 * Method 'findWhereIdEquals'
	 * 
	 * @param id
	 * @return Filecheckpoints[]
	 */
	public Filecheckpoints[] findWhereIdEquals( int id ) throws FilecheckpointsDaoException;

	/**
	 * Method 'findWhereCheckpointidEquals'
	 * 
	 * @param checkpointId
	 * @return Filecheckpoints[]
	 */
	public Filecheckpoints[] findWhereCheckpointidEquals( int checkpointId ) throws FilecheckpointsDaoException;

	/**
	 * Method 'findWhereFileEquals'
	 * 
	 * @param file
	 * @return Filecheckpoints[]
	 */
	public Filecheckpoints[] findWhereFileEquals( int file ) throws FilecheckpointsDaoException;

	/**
	 * Method 'findWhereVersionEquals'
	 * 
	 * @param version
	 * @return Filecheckpoints[]
	 */
	public Filecheckpoints[] findWhereVersionEquals( int version ) throws FilecheckpointsDaoException;

	/**
	 * Method 'findWhereParentEquals'
	 * 
	 * @param parent
	 * @return Filecheckpoints[]
	 */
	public Filecheckpoints[] findWhereParentEquals( int parent ) throws FilecheckpointsDaoException;

	/**
	 * Method 'findFileVersionInfo'
	 * 
	 * @param file
	 * @param version
	 * @return Filecheckpoints
	 */
	public Filecheckpoints findFileVersionInfo( long file, int version ) throws FilecheckpointsDaoException;

	/**
	 * Method 'findByCheckPointAndFile'
	 * 
	 * @param versionOrCheckPointId
	 * @param file
	 * @return Filecheckpoints
	 */
	public Filecheckpoints findByCheckPointAndFile( long versionOrCheckPointId, long file ) throws FilecheckpointsDaoException;

	/**
	 * Method 'findWhereFilesizeEquals'
	 * 
	 * @param filesize
	 * @return Filecheckpoints[]
	 */
	public Filecheckpoints[] findWhereFilesizeEquals( long filesize ) throws FilecheckpointsDaoException;

	/**
	 * Method 'findWhereCompressedEquals'
	 * 
	 * @param compressed
	 * @return Filecheckpoints[]
	 */
	public Filecheckpoints[] findWhereCompressedEquals( String compressed ) throws FilecheckpointsDaoException;

	/**
	 * Method 'findByFileAndVersion'
	 * 
	 * @param file
	 * @param version
	 * @return Filecheckpoints
	 */
	public Filecheckpoints findByFileAndVersion( long file, int version ) throws FilecheckpointsDaoException;

	/**
	 * Method 'findAllVersions'
	 * 
	 * @param file
	 * @return Filecheckpoints[]
	 */
	public Filecheckpoints[] findAllVersions( int file ) throws FilecheckpointsDaoException;

	/**
	 * Method 'findByDynamicSelect'
	 * 
	 * @param sqlQuery The SQL query
	 * @param sqlParams The parameters
	 * @return Filecheckpoints[]
	 */
	public Filecheckpoints[] findByDynamicSelect( String sqlQuery, Object[] sqlParams ) throws FilecheckpointsDaoException;

	/**
	 * Method 'findByDynamicWhere'
	 * 
	 * @param sqlWhere The SQL where clause
	 * @param sqlParams The parameters
	 * @return Filecheckpoints[]
	 */
	public Filecheckpoints[] findByDynamicWhere( String sqlWhere, Object[] sqlParams ) throws FilecheckpointsDaoException;

}
