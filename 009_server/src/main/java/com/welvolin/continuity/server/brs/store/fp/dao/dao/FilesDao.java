package com.welvolin.continuity.server.brs.store.fp.dao.dao;

import com.welvolin.continuity.server.brs.store.fp.dao.dto.Files;
import com.welvolin.continuity.server.brs.store.fp.dao.dto.FilesPk;
import com.welvolin.continuity.server.brs.store.fp.dao.exceptions.FilesDaoException;

/** DAO interface for Files.
 */
public interface FilesDao
{
	/**
	 * Method 'insert'
	 * 
	 * @param dto
	 */
	public FilesPk insert( Files dto ) throws FilesDaoException;

	/**
	 * Method 'update'
	 * 
	 * @param pk
	 * @param dto
	 */
	public void update( FilesPk pk, Files dto ) throws FilesDaoException;

	/**
	 * Method 'delete'
	 * 
	 * @param pk
	 */
	public void delete( FilesPk pk ) throws FilesDaoException;

	/**
	 * Method 'findByPrimaryKey'
	 * 
	 * @param pk
	 * @return Files
	 */
	public Files findByPrimaryKey( FilesPk pk ) throws FilesDaoException;

	/**
	 * Method 'findAll'
	 * 
	 * @return Files[]
	 */
	public Files[] findAll() throws FilesDaoException;

	/**
	 * Method 'findByPrimaryKey'
	 * 
	 * @param id
	 * @return Files
	 */
	public Files findByPrimaryKey( int id ) throws FilesDaoException;

	/**
	 * Method 'findWhereIdEquals'
	 * 
	 * @param id
	 * @return Files[]
	 */
	public Files[] findWhereIdEquals( int id ) throws FilesDaoException;

	/**
	 * Method 'findWherePathEquals'
	 * 
	 * @param path
	 * @return Files[]
	 */
	public Files[] findWherePathEquals( int path ) throws FilesDaoException;

	/**
	 * Method 'findWhereNameEquals'
	 * 
	 * @param name
	 * @return Files[]
	 */
	public Files[] findWhereNameEquals( String name ) throws FilesDaoException;

	/**
	 * Method 'findWhereFolderEquals'
	 * 
	 * @param folder
	 * @return Files[]
	 */
	public Files[] findWhereFolderEquals( int folder ) throws FilesDaoException;

	/**
	 * Method 'findByFolderAndName'
	 * 
	 * @param folderID
	 * @param filename
	 * @return Files
	 */
	public Files findByFolderAndName( long folderID, String filename ) throws FilesDaoException;

	/**
	 * Method 'findByDynamicSelect'
	 * 
	 * @param sqlQuery The SQL query
	 * @param sqlParams The parameters
	 * @return Files[]
	 */
	public Files[] findByDynamicSelect( String sqlQuery, Object[] sqlParams ) throws FilesDaoException;

	/**
	 * Method 'findByDynamicWhere'
	 * 
	 * @param sqlWhere The SQL where clause
	 * @param sqlParams The parameters
	 * @return Files[]
	 */
	public Files[] findByDynamicWhere( String sqlWhere, Object[] sqlParams ) throws FilesDaoException;

}
