package com.welvolin.continuity.server.brs.store.fp.dao.dao;

import com.welvolin.continuity.server.brs.store.fp.dao.dto.Foldercheckpoints;
import com.welvolin.continuity.server.brs.store.fp.dao.dto.FoldercheckpointsPk;
import com.welvolin.continuity.server.brs.store.fp.dao.exceptions.FoldercheckpointsDaoException;

/** DAO interface for Foldercheckpoints.
 */
public interface FoldercheckpointsDao
{
	/**
	 * Method 'insert'
	 * 
	 * @param dto
	 */
	public FoldercheckpointsPk insert( Foldercheckpoints dto ) throws FoldercheckpointsDaoException;

	/**
	 * Method 'update'
	 * 
	 * @param pk
	 * @param dto
	 */
	public void update( FoldercheckpointsPk pk, Foldercheckpoints dto ) throws FoldercheckpointsDaoException;

	/**
	 * Method 'delete'
	 * 
	 * @param pk
	 */
	public void delete( FoldercheckpointsPk pk ) throws FoldercheckpointsDaoException;

	/**
	 * Method 'findByPrimaryKey'
	 * 
	 * @param pk
	 * @return Foldercheckpoints
	 */
	public Foldercheckpoints findByPrimaryKey( FoldercheckpointsPk pk ) throws FoldercheckpointsDaoException;

	/**
	 * Method 'findAll'
	 * 
	 * @return Foldercheckpoints[]
	 */
	public Foldercheckpoints[] findAll() throws FoldercheckpointsDaoException;

	/**
	 * Method 'findByPrimaryKey'
	 * 
	 * @param iD
	 * @return Foldercheckpoints
	 */
	public Foldercheckpoints findByPrimaryKey( long iD ) throws FoldercheckpointsDaoException;

	/**
	 * Method 'findWhereIdEquals'
	 * 
	 * @param iD
	 * @return Foldercheckpoints[]
	 */
	public Foldercheckpoints[] findWhereIdEquals( int iD ) throws FoldercheckpointsDaoException;

	/**
	 * Method 'findWhereCheckpointidEquals'
	 * 
	 * @param checkpointId
	 * @return Foldercheckpoints[]
	 */
	public Foldercheckpoints[] findWhereCheckpointidEquals( int checkpointId ) throws FoldercheckpointsDaoException;

	/**
	 * Method 'findWhereFolderEquals'
	 * 
	 * @param folder
	 * @return Foldercheckpoints[]
	 */
	public Foldercheckpoints[] findWhereFolderEquals( int folder ) throws FoldercheckpointsDaoException;

	/**
	 * Method 'findByCheckpointAndFolder'
	 * 
	 * @param checkPointId
	 * @param folderID
	 * @return Foldercheckpoints
	 */
	public Foldercheckpoints findByCheckpointAndFolder( long checkPointId, long folderID ) throws FoldercheckpointsDaoException;

	/**
	 * Method 'findByDynamicSelect'
	 * 
	 * @param sqlQuery The SQL query
	 * @param sqlParams The parameters
	 * @return Foldercheckpoints[]
	 */
	public Foldercheckpoints[] findByDynamicSelect( String sqlQuery, Object[] sqlParams ) throws FoldercheckpointsDaoException;

	/**
	 * Method 'findByDynamicWhere'
	 * 
	 * @param sqlWhere The SQL where clause
	 * @param sqlParams The parameters
	 * @return Foldercheckpoints[]
	 */
	public Foldercheckpoints[] findByDynamicWhere( String sqlWhere, Object[] sqlParams ) throws FoldercheckpointsDaoException;

}
