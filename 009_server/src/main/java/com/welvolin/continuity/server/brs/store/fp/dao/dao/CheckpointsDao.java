package com.welvolin.continuity.server.brs.store.fp.dao.dao;

import com.welvolin.continuity.server.brs.store.fp.dao.dto.Checkpoints;
import com.welvolin.continuity.server.brs.store.fp.dao.dto.CheckpointsPk;
import com.welvolin.continuity.server.brs.store.fp.dao.exceptions.CheckpointsDaoException;

/** DAO interface for Checkpoints.
 */
public interface CheckpointsDao
{
	/**
	 * Method 'insert'
	 * 
	 * @param dto
	 */
	public CheckpointsPk insert( Checkpoints dto ) throws CheckpointsDaoException;

	/**
	 * Method 'update'
	 * 
	 * @param pk
	 * @param dto
	 */
	public void update( CheckpointsPk pk, Checkpoints dto ) throws CheckpointsDaoException;

	/**
	 * Method 'delete'
	 * 
	 * @param pk
	 */
	public void delete( CheckpointsPk pk ) throws CheckpointsDaoException;

	/**
	 * Method 'findByPrimaryKey'
	 * 
	 * @param pk
	 * @return Checkpoints
	 */
	public Checkpoints findByPrimaryKey( CheckpointsPk pk ) throws CheckpointsDaoException;

	/**
	 * Method 'findAll'
	 * 
	 * @return Checkpoints[]
	 */
	public Checkpoints[] findAll() throws CheckpointsDaoException;

	/**
	 * Method 'findByPrimaryKey'
	 * 
	 * @param id
	 * @return Checkpoints
	 */
	public Checkpoints findByPrimaryKey( int id ) throws CheckpointsDaoException;

	/**
	 * Method 'findWhereIdEquals'
	 * 
	 * @param id
	 * @return Checkpoints[]
	 */
	public Checkpoints[] findWhereIdEquals( int id ) throws CheckpointsDaoException;

	/**
	 * Method 'findWhereCheckpointidEquals'
	 * 
	 * @param checkpointId
	 * @return Checkpoints[]
	 */
	public Checkpoints[] findWhereCheckpointidEquals( int checkpointId ) throws CheckpointsDaoException;

	/**
	 * Method 'findWhereFileEquals'
	 * 
	 * @param file
	 * @return Checkpoints[]
	 */
	public Checkpoints[] findWhereFileEquals( int file ) throws CheckpointsDaoException;

	/**
	 * Method 'findWhereVersionEquals'
	 * 
	 * @param version
	 * @return Checkpoints[]
	 */
	public Checkpoints[] findWhereVersionEquals( int version ) throws CheckpointsDaoException;

	/**
	 * Method 'findByDynamicSelect'
	 * 
	 * @param sqlQuery The SQL query
	 * @param sqlParams The parameters
	 * @return Checkpoints[]
	 */
	public Checkpoints[] findByDynamicSelect( String sqlQuery, Object[] sqlParams ) throws CheckpointsDaoException;

	/**
	 * Method 'findByDynamicWhere'
	 * 
	 * @param sqlWhere The SQL where clause
	 * @param sqlParams The parameters
	 * @return Checkpoints[]
	 */
	public Checkpoints[] findByDynamicWhere( String sqlWhere, Object[] sqlParams ) throws CheckpointsDaoException;

}
