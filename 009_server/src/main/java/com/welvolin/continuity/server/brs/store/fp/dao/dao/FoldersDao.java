package com.welvolin.continuity.server.brs.store.fp.dao.dao;

import com.welvolin.continuity.server.brs.store.fp.dao.dto.Folders;
import com.welvolin.continuity.server.brs.store.fp.dao.dto.FoldersPk;
import com.welvolin.continuity.server.brs.store.fp.dao.exceptions.FoldersDaoException;

/** DAO interface for Folders.
 */
public interface FoldersDao
{
	/**
	 * Method 'insert'
	 * 
	 * @param dto
	 */
	public FoldersPk insert( Folders dto ) throws FoldersDaoException;

	/**
	 * Method 'update'
	 * 
	 * @param pk
	 * @param dto
	 */
	public void update( FoldersPk pk, Folders dto ) throws FoldersDaoException;

	/**
	 * Method 'delete'
	 * 
	 * @param pk
	 */
	public void delete( FoldersPk pk ) throws FoldersDaoException;

	/**
	 * Method 'findByPrimaryKey'
	 * 
	 * @param pk
	 * @return Folders
	 */
	public Folders findByPrimaryKey( FoldersPk pk ) throws FoldersDaoException;

	/**
	 * Method 'findAll'
	 * 
	 * @return Folders[]
	 */
	public Folders[] findAll() throws FoldersDaoException;

	/**
	 * Method 'findByPrimaryKey'
	 * 
	 * @param iD
	 * @return Folders
	 */
	public Folders findByPrimaryKey( long iD ) throws FoldersDaoException;

	/**
	 * Method 'findWhereIdEquals'
	 * 
	 * @param iD
	 * @return Folders[]
	 */
	public Folders[] findWhereIdEquals( int iD ) throws FoldersDaoException;

	/**
	 * Method 'findWherePathEquals'
	 * 
	 * @param path
	 * @return Folders
	 */
	public Folders findWherePathEquals( String path ) throws FoldersDaoException;

	/**
	 * Method 'findWhereLevelEquals'
	 * 
	 * @param level
	 * @return Folders[]
	 */
	public Folders[] findWhereLevelEquals( short level ) throws FoldersDaoException;

	/**
	 * Method 'findByDynamicSelect'
	 * 
	 * @param sqlQuery The SQL query
	 * @param sqlParams The parameters
	 * @return Folders[]
	 */
	public Folders[] findByDynamicSelect( String sqlQuery, Object[] sqlParams ) throws FoldersDaoException;

	/**
	 * Method 'findByDynamicWhere'
	 * 
	 * @param sqlWhere The SQL where clause
	 * @param sqlParams The parameters
	 * @return Folders[]
	 */
	public Folders[] findByDynamicWhere( String sqlWhere, Object[] sqlParams ) throws FoldersDaoException;

}
