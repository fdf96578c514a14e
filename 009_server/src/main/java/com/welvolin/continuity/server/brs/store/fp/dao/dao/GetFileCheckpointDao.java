package com.welvolin.continuity.server.brs.store.fp.dao.dao;

import com.welvolin.continuity.server.brs.store.fp.dao.dto.GetFileCheckpoint;
import com.welvolin.continuity.server.brs.store.fp.dao.exceptions.GetFileCheckpointDaoException;

/** Service interface encapsuling logic for GetFileCheckpoint.
 */
public interface GetFileCheckpointDao
{
	/**
	 * Maps one file version to the checkpoint it was stored under. The inner join yields no row
	 * when that checkpoint is absent from CheckPointList.
	 */
	public static final String SQL = "SELECT CheckPointList.CheckPointID,CheckPointList.DateTime,CheckPointList.EncryptionKeyID FROM CheckpointList INNER JOIN FileCheckPoints ON CheckPointList.CheckPointID=FileCheckPoints.CheckPointID WHERE File=? AND Version=?" ;

	/**
	 * Executes the specified SQL query.
	 * 
	 * @param dynaSql SQL query string.
	 * @param file file
	 * @param version version
	 * @throws GetFileCheckpointDaoException on error
	 * @return result
	 */
	public GetFileCheckpoint executeDynamicSQL(String dynaSql, long file, int version) throws GetFileCheckpointDaoException;

	/**
	 * Service Execute method. Executes the service and returns the result.
	 * 
	 * @param file file
	 * @param version version
	 * @throws GetFileCheckpointDaoException on error
	 * @return result
	 */
	public GetFileCheckpoint execute(long file, int version) throws GetFileCheckpointDaoException;

}
