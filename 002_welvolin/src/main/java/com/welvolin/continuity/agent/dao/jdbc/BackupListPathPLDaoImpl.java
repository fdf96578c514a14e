/*
 * Loads backup_list rows joined with their path records for one checkpoint and state, and turns
 * each row into a BackupListPathPL. execute passes the fixed join query to executeDynamicSQL,
 * which binds the two parameters, maps fifteen columns by position and returns an array. If a
 * connection is passed to the constructor, it is used and left open; otherwise one is taken from
 * ResourceManager and closed after each call.
 */
package com.welvolin.continuity.agent.dao.jdbc;

import com.welvolin.continuity.agent.dao.dao.BackupListPathPLDao;
import com.welvolin.continuity.agent.dao.dto.BackupListPathPL;
import com.welvolin.continuity.agent.dao.exceptions.BackupListPathPLDaoException;
import com.welvolin.continuity.client.common.util.SystemUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BackupListPathPLDaoImpl extends AbstractDataAccessObject implements BackupListPathPLDao
{
	/**
	 * This attribute maintains the connection to DB.
	 */
	protected Connection userConn;
	
	
	/**
	 * Any SQL passed here must have exactly two placeholders, checkpoint id first and state
	 * second, and must select the fifteen columns in the order read below. Every failure,
	 * including deserializing usns, is rethrown as a BackupListPathPLDaoException.
	 */
	public BackupListPathPL[] executeDynamicSQL(String SQL, long checkpointID, int state)
		throws BackupListPathPLDaoException
	{
		//declare variables
		final boolean isConnSupplied = (userConn != null);
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try{
			//get the user-specified connection or get a connection from the ResourceManager
			conn = isConnSupplied ? userConn : ResourceManager.getConnection();

			// prepare statement
			stmt = conn.prepareStatement( SQL );
			stmt.setLong( 1, checkpointID );
			stmt.setInt( 2, state );
			rs = stmt.executeQuery();

			// fetch the results
			//根据SQL语句执行情况把所有符合条件的记录加入到数组中
			List list=new ArrayList();
			while (rs.next())
			{
				BackupListPathPL dto = new BackupListPathPL();
				dto.setPathID( rs.getLong( 1 ) );
				dto.setBackupListID( rs.getLong( 2 ) );
				dto.setPath( rs.getString( 3 ) );
				dto.setSize( rs.getLong( 4 ) );
				dto.setNewFile( rs.getBoolean( 5 ) );
				dto.setType( rs.getInt( 6 ) );
				dto.setState( rs.getInt( 7 ) );
				dto.setSelected( rs.getBoolean( 8 ) );
				dto.setDeleted( rs.getBoolean( 9 ) );
				dto.setVersion( rs.getInt( 10 ) );
				dto.setParentVersion( rs.getInt( 11 ) );
				dto.setResultSize(rs.getLong(12));
				dto.setCurrentSignatureHash(rs.getString(13));
				dto.setPreviousSignatureHash(rs.getString(14));
				// Column 15 is the usns BLOB. A null value leaves usns unset; otherwise the bytes
				// are deserialized and cast to long[].
				byte usnsBytes[] = getBlobColumn(rs, 15);
				if (usnsBytes != null)
				{
					dto.setUsns((long[]) SystemUtil.getObjectForBytes(usnsBytes));
				}
				list.add( dto );
			}
			BackupListPathPL ret[] = new BackupListPathPL[ list.size() ];
			list.toArray(ret);
			return ret;
		}catch (SQLException _e){
			throw new BackupListPathPLDaoException("SQLException: " + _e.getMessage(), _e);
		}catch (Exception _e){
			throw new BackupListPathPLDaoException("Exception: " + _e.getMessage(), _e);
		}finally{
			ResourceManager.close( stmt );
			if (!isConnSupplied){
				ResourceManager.close( conn );
			}
		}
	}
	
	
	/**
	 * path.id and backup_list.id are qualified because both tables have an id column. The comma
	 * join keeps only backup_list rows whose id_path has a matching path row.
	 */
	public static final String SQL="SELECT path.id,backup_list.id,path,size," +
			"new_file,type,state,selected,deleted,version,parent_version,result_size,current_signature_hash," +
			"previous_signature_hash,usns " +
			" FROM backup_list, path WHERE " +
			" backup_list.id_path = path.id AND backup_list.id_checkpoint = ?" +
			"  AND  backup_list.state = ?";
	
	public BackupListPathPL[] execute(long checkpointID,int state) throws BackupListPathPLDaoException
	{
		return executeDynamicSQL(SQL, checkpointID, state);
	}
	
	/**
	 * Creates a new instance of this class.
	 */
	public BackupListPathPLDaoImpl()
	{
	}

	/**
	 * Creates a new instance of this class.
	 */
	public BackupListPathPLDaoImpl(final Connection userConn)
	{
		this.userConn = userConn;
	}
}
