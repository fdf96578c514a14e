/*
 * Maps rows of the report_files table to ReportFilesPL objects over JDBC, covering insert, update,
 * delete and several finds. Insert and update build their SQL at call time from the DTO's
 * per-field modified flags, so only touched columns are written, and they bind parameters in the
 * same fixed column order used to build the text. Every finder funnels into findByDynamicSelect or
 * findByDynamicWhere, which bind parameters, cap rows with maxRows and hand the ResultSet to
 * fetchMultiResults and populateDto, which read columns by position. A connection given to the
 * constructor is reused by every call and left open; otherwise each call takes one from
 * ResourceManager and closes it in finally.
 */
package com.welvolin.continuity.agent.dao.jdbc;

import com.welvolin.continuity.agent.dao.dao.ReportFilesPLDao;
import com.welvolin.continuity.agent.dao.dto.ReportFilesPL;
import com.welvolin.continuity.agent.dao.dto.ReportFilesPLPk;
import com.welvolin.continuity.agent.dao.exceptions.ReportFilesPLDaoException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

public class ReportFilesPLDaoImpl 
	extends AbstractDataAccessObject
	implements ReportFilesPLDao {
	
		/** 
		 * This attribute maintains the connection for ReportFilesPL
		 */
		protected Connection userConn;

		/** 
		 * This attribute stores the SQL select statement used in the find methods
		 */
	 	protected final String SQL_SELECT = 
			 "SELECT id, id_report_checkpoint, status, reason, path, size, backup_size, new_file FROM "
			 + getTableName();

		/**
		 * Row cap passed to PreparedStatement.setMaxRows in both dynamic finders; the default of 0
		 * means no limit under JDBC.
		 */
		private int maxRows;

		/** 
		 * This attribute stores the SQL insert statement
		 */
		protected final String SQL_INSERT = 
			 "INSERT INTO " + getTableName()
			 + " ( id_report_checkpoint, status, reason, path, size, backup_size, new_file ) VALUES ( ?, ?, ?, ?, ?, ?, ? )";

		/** 
		 * This attribute stores the SQL update statement
		 */
		protected final String SQL_UPDATE = 
			 "UPDATE " + getTableName()
			 + " SET id_report_checkpoint = ?, status = ?, reason = ?, path = ?, size = ?, backup_size = ?, new_file = ? WHERE id = ?";

		/** 
		 * This attribute stores the SQL delete statement used in delete
		 */
		protected final String SQL_DELETE = 
			 "DELETE FROM " + getTableName() + " WHERE id = ?";

		/**
		 * Writes only the columns whose modified flag is set, leaving id to the database, then
		 * copies the generated key into dto and returns dto.createPk(). For a DTO with only status
		 * and path modified, the text becomes INSERT INTO report_files (status, path) VALUES
		 * (?,?), with status bound at index 1 and path at 2.
		 */
		public ReportFilesPLPk insert(ReportFilesPL dto) throws ReportFilesPLDaoException {
		
			long t1 = System.currentTimeMillis();
			
			// declare variables
			final boolean isConnSupplied = (userConn != null);
			Connection conn = null;
			PreparedStatement stmt = null;
			ResultSet rs = null;
			ReportFilesPLPk pk = null;

			try {
				// A supplied connection is shared and must stay open for the caller, so only a
				// connection obtained here is closed in finally.
				conn = isConnSupplied ? userConn :  ResourceManager.getConnection();

				StringBuffer SQL = new StringBuffer();
				SQL.append("INSERT INTO " + getTableName() + " (");
				// Counts the chosen columns, both to place the comma separators and to emit the
				// same number of placeholders below.
				int modifiedCount = 0;
				if (dto.isIdReportCheckpointModified()) {
					if (modifiedCount>0) { SQL.append(", "); }
					SQL.append("id_report_checkpoint");
					modifiedCount++;
				}

				if (dto.isStatusModified()) {
					if (modifiedCount>0) { SQL.append(", "); }
					SQL.append("status");
					modifiedCount++;
				}

				if (dto.isReasonModified()) {
					if (modifiedCount>0) { SQL.append(", "); }
					SQL.append("reason");
					modifiedCount++;
				}

				if (dto.isPathModified()) {
					if (modifiedCount>0) { SQL.append(", "); }
					SQL.append("path");
					modifiedCount++;
				}

				if (dto.isSizeModified()) {
					if (modifiedCount>0) { SQL.append(", "); }
					SQL.append("size");
					modifiedCount++;
				}

				if (dto.isBackupSizeModified()) {
					if (modifiedCount>0) { SQL.append(", "); }
					SQL.append("backup_size");
					modifiedCount++;
				}

				if (dto.isNewFileModified()) {
					if (modifiedCount>0) { SQL.append(", "); }
					SQL.append("new_file");
					modifiedCount++;
				}

				// Thrown inside the try, so the catch for Exception below rewraps it and callers
				// see a ReportFilesPLDaoException.
				if (modifiedCount==0) {
					throw new IllegalStateException("Nothing to insert");
				}

				SQL.append(") VALUES (");
				for (int i=0 ; i<modifiedCount ; i++) {
					if (i>0) { SQL.append(","); }
					SQL.append("?");
				}
				SQL.append(")");

				stmt = conn.prepareStatement(SQL.toString(), java.sql.Statement.RETURN_GENERATED_KEYS);

				// The binding checks run in the same order as the column checks above; reordering
				// either block would send values to the wrong columns.
				int index=1;
				if (dto.isIdReportCheckpointModified()) {
					stmt.setLong(index++, dto.getIdReportCheckpoint());
				}

				if (dto.isStatusModified()) {
					stmt.setInt(index++, dto.getStatus());
				}

				if (dto.isReasonModified()) {
					// A modified field whose null flag is set is written as SQL NULL rather than
					// as its primitive value.
					if (dto.isReasonNull()) {
						stmt.setNull(index++, java.sql.Types.INTEGER);
					} else {
						stmt.setInt(index++, dto.getReason());
					}
				}

				if (dto.isPathModified()) {
					stmt.setString(index++, dto.getPath());
				}

				if (dto.isSizeModified()) {
					stmt.setLong(index++, dto.getSize());
				}

				if (dto.isBackupSizeModified()) {
					if (dto.isBackupSizeNull()) {
						stmt.setNull(index++, java.sql.Types.INTEGER);
					} else {
						stmt.setLong(index++, dto.getBackupSize());
					}
				}

				if (dto.isNewFileModified()) {
					if (dto.isNewFileNull()) {
						stmt.setNull(index++, java.sql.Types.BOOLEAN);
					} else {
						stmt.setBoolean(index++, dto.isNewFile());
					}
				}

				// execute the INSERT statement
				stmt.executeUpdate();

				long t2 = System.currentTimeMillis();
				// If the driver returns no generated key, dto keeps whatever id it already had
				// when createPk is called.
				rs = stmt.getGeneratedKeys();
				if (rs != null && rs.next()) {
					dto.setId(rs.getLong(1));
				}
				pk = dto.createPk();

				return pk;

			}
			catch (SQLException _e) {
				throw new ReportFilesPLDaoException("SQLException: " + _e.getMessage(), _e);
			} catch (Exception _e) {
				throw new ReportFilesPLDaoException("Exception: " + _e.getMessage(), _e);
			}
			finally {
				ResourceManager.close(stmt);
				if (!isConnSupplied) {
					ResourceManager.close(conn);
				}
			}
		}

		/**
		 * Writes only the modified fields of dto to the row whose id is pk's id. The id column
		 * itself can be changed: with id and status modified, the text is UPDATE report_files SET
		 * id=?, status=? WHERE id=?, binding the new id at 1, status at 2 and pk.getId() at 3, so
		 * pk must hold the old key.
		 */
		public void update(ReportFilesPLPk pk, ReportFilesPL dto) throws ReportFilesPLDaoException {

			final long t = System.currentTimeMillis();

			// declare variables
			final boolean isConnSupplied = (userConn != null);
			Connection conn = null;
			PreparedStatement stmt = null;

			try {
				conn = isConnSupplied ? userConn :  ResourceManager.getConnection();

				StringBuffer SQL = new StringBuffer();
				SQL.append("UPDATE " + getTableName() + " SET ");

				boolean modified=false;
				if (dto.isIdModified()) {
					if (modified) { SQL.append(", "); }
					SQL.append("id=?");
					modified=true;
				}

				if (dto.isIdReportCheckpointModified()) {
					if (modified) { SQL.append(", "); }
					SQL.append("id_report_checkpoint=?");
					modified=true;
				}

				if (dto.isStatusModified()) {
					if (modified) { SQL.append(", "); }
					SQL.append("status=?");
					modified=true;
				}

				if (dto.isReasonModified()) {
					if (modified) { SQL.append(", "); }
					SQL.append("reason=?");
					modified=true;
				}

				if (dto.isPathModified()) {
					if (modified) { SQL.append(", "); }
					SQL.append("path=?");
					modified=true;
				}

				if (dto.isSizeModified()) {
					if (modified) { SQL.append(", "); }
					SQL.append("size=?");
					modified=true;
				}

				if (dto.isBackupSizeModified()) {
					if (modified) { SQL.append(", "); }
					SQL.append("backup_size=?");
					modified=true;
				}

				if (dto.isNewFileModified()) {
					if (modified) { SQL.append(", "); }
					SQL.append("new_file=?");
					modified=true;
				}

				// With nothing modified, no statement is run; finally still closes an obtained
				// connection, with stmt still null at that point.
				if (!modified) {
					return;
				}

				SQL.append(" WHERE id=?");
				stmt = conn.prepareStatement(SQL.toString());
				int index=1;
				if (dto.isIdModified()) {
					stmt.setLong(index++, dto.getId());
				}

				if (dto.isIdReportCheckpointModified()) {
					stmt.setLong(index++, dto.getIdReportCheckpoint());
				}

				if (dto.isStatusModified()) {
					stmt.setInt(index++, dto.getStatus());
				}

				if (dto.isReasonModified()) {
					if (dto.isReasonNull()) {
						stmt.setNull(index++, java.sql.Types.INTEGER);
					} else {
						stmt.setInt(index++, dto.getReason());
					}
				}

				if (dto.isPathModified()) {
					stmt.setString(index++, dto.getPath());
				}

				if (dto.isSizeModified()) {
					stmt.setLong(index++, dto.getSize());
				}

				if (dto.isBackupSizeModified()) {
					if (dto.isBackupSizeNull()) {
						stmt.setNull(index++, java.sql.Types.INTEGER);
					} else {
						stmt.setLong(index++, dto.getBackupSize());
					}
				}

				if (dto.isNewFileModified()) {
					if (dto.isNewFileNull()) {
						stmt.setNull(index++, java.sql.Types.BOOLEAN);
					} else {
						stmt.setBoolean(index++, dto.isNewFile());
					}
				}

				// The last parameter is the WHERE id, bound after all SET values.
				stmt.setLong(index++, pk.getId());

				// execute the UPDATE statement
				stmt.executeUpdate();

				long t2 = System.currentTimeMillis();


			}
			catch (SQLException _e) {
				throw new ReportFilesPLDaoException("SQLException: " + _e.getMessage(), _e);
			} catch (Exception _e) {
				throw new ReportFilesPLDaoException("Exception: " + _e.getMessage(), _e);
			}
			finally {
				ResourceManager.close(stmt);
				if (!isConnSupplied) {
					ResourceManager.close(conn);
				}
			}
		}

		/**
		 * Deletes the row with pk's id through SQL_DELETE; the update count is ignored, so a key
		 * that matches no row raises no error.
		 */
		public void delete(ReportFilesPLPk pk) throws ReportFilesPLDaoException {

			long t1 = System.currentTimeMillis();
			final boolean isConnSupplied = (userConn != null);

			Connection conn = null;
			PreparedStatement stmt = null;

			try {
				conn = isConnSupplied ? userConn :  ResourceManager.getConnection();
				stmt = conn.prepareStatement( SQL_DELETE );
				stmt.setLong( 1, pk.getId() );

				//execute the delete statement
				stmt.executeUpdate();

				long t2 = System.currentTimeMillis();

			}
			catch (SQLException _e) {
				throw new ReportFilesPLDaoException("SQLException: " + _e.getMessage(), _e);
			} catch (Exception _e) {
				throw new ReportFilesPLDaoException("Exception: " + _e.getMessage(), _e);
			}
			finally {
				ResourceManager.close(stmt);
				if (!isConnSupplied) {
					ResourceManager.close(conn);
				}
			}
		}

		public ReportFilesPL findByPrimaryKey(ReportFilesPLPk pk) throws ReportFilesPLDaoException {
			return findByPrimaryKey( pk.getId() );
		}
		/**
		 * Selects by id and returns the first row, or null when none matches.
		 */
		public ReportFilesPL findByPrimaryKey(long id) throws ReportFilesPLDaoException {
			ReportFilesPL ret[] = findByDynamicSelect( SQL_SELECT + " WHERE id = ?", new Object[] { Long.valueOf(id) } );
			return ret.length==0 ? null : ret[0];
		}
		/**
		 * Passes null parameters, which the bind loop in findByDynamicSelect treats as none.
		 */
		public ReportFilesPL[] findAll() throws ReportFilesPLDaoException {
			return findByDynamicSelect( SQL_SELECT, null );
		}

		/**
		 * Returns every row linked to the given checkpoint id, as an empty array when there are
		 * none.
		 */
		public ReportFilesPL[] findByReportCheckpoint(long reportCheckpointID)
			throws ReportFilesPLDaoException
		{
			return findByDynamicSelect( SQL_SELECT + " WHERE id_report_checkpoint=?", new Object[] { new Long(reportCheckpointID) } );
		}

	public ReportFilesPLDaoImpl() {
	}

	public ReportFilesPLDaoImpl(java.sql.Connection userConn)
	{
		this.userConn = userConn;
	}

	/**
	 * Takes effect on the next find call, since the value is read when each statement is prepared.
	 */
	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;
	}
	public int getMaxRows() {
		return maxRows;
	}

	/**
	 * 1-based positions matching the column order of SQL_SELECT; populateDto reads by these
	 * positions, so any custom select must list its columns in the same order.
	 */
	protected static final int COLUMN_ID=1;
	protected static final int COLUMN_ID_REPORT_CHECKPOINT=2;
	protected static final int COLUMN_STATUS=3;
	protected static final int COLUMN_REASON=4;
	protected static final int COLUMN_PATH=5;
	protected static final int COLUMN_SIZE=6;
	protected static final int COLUMN_BACKUP_SIZE=7;
	protected static final int COLUMN_NEW_FILE=8;
	
	protected static final int NUMBER_OF_COLUMNS=8;
	protected static final int PK_COLUMN_ID=1;

	/**
	 * Also feeds the SQL constants in the field initializers, which are built when the object is
	 * constructed.
	 */
	public String getTableName() {
		return "report_files";
	}

	/**
	 * Reads only the next row of rs, returning null when rs has no more rows.
	 */
	protected ReportFilesPL fetchSingleResult(ResultSet rs) throws SQLException {
		if (rs.next()) {
			ReportFilesPL dto = new ReportFilesPL();
			populateDto(dto, rs);
			return dto;
		} else {
			return null;
		}
	}

	/**
	 * Drains rs into an array; an empty result gives a zero-length array, never null.
	 */
	protected ReportFilesPL[] fetchMultiResults(ResultSet rs) throws SQLException {
		Collection resultList = new ArrayList();
		while (rs.next()) {
			ReportFilesPL dto = new ReportFilesPL();
			populateDto(dto, rs);
			resultList.add(dto);
		}
		ReportFilesPL ret[] = new ReportFilesPL[resultList.size()];
		resultList.toArray(ret);
		return ret;
	}

	/**
	 * Each wasNull check must follow its own getter straight away, since it reports on the most
	 * recent column read; a NULL id_report_checkpoint, status or size is stored as 0 with no null
	 * flag.
	 */
	protected void populateDto(ReportFilesPL dto, ResultSet rs) throws SQLException {
		dto.setId(rs.getLong(COLUMN_ID));
		dto.setIdReportCheckpoint(rs.getLong(COLUMN_ID_REPORT_CHECKPOINT));
		dto.setStatus(rs.getInt(COLUMN_STATUS));
		dto.setReason(rs.getInt(COLUMN_REASON));
		if (rs.wasNull()) {
			dto.setReasonNull(true);
		}

		dto.setPath(rs.getString(COLUMN_PATH));
		dto.setSize(rs.getLong(COLUMN_SIZE));
		dto.setBackupSize(rs.getLong(COLUMN_BACKUP_SIZE));
		if (rs.wasNull()) {
			dto.setBackupSizeNull(true);
		}

		dto.setNewFile(rs.getBoolean(COLUMN_NEW_FILE));
		if (rs.wasNull()) {
			dto.setNewFileNull(true);
		}

	}

	/**
	 * Runs caller-supplied SQL as given and maps the rows with fetchMultiResults, binding
	 * sqlParams to the placeholders from index 1 in array order. The query must select the same
	 * columns in the order of SQL_SELECT.
	 */
	public ReportFilesPL[] findByDynamicSelect(String sql, Object[] sqlParams) throws ReportFilesPLDaoException {
		
		// declare variables
		final boolean isConnSupplied = (userConn != null);
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			// get the user-specified connection or get a connection from the ResourceManager
			conn = isConnSupplied ? userConn :  ResourceManager.getConnection();

			// construct the SQL statement
			final String SQL = sql;

			// prepare statement
			stmt = conn.prepareStatement(SQL);
			stmt.setMaxRows(maxRows);
			// The null check in the loop condition lets a null sqlParams mean no parameters.
			for (int i=0; sqlParams!=null && i<sqlParams.length; i++) {
				stmt.setObject(i+1, sqlParams[i]);
			}
			rs = stmt.executeQuery();

			// fetch the results
			return fetchMultiResults(rs);
		}
		catch (SQLException _e) {
			throw new ReportFilesPLDaoException("SQLException: " + _e.getMessage(), _e);
		} catch (Exception _e) {
			throw new ReportFilesPLDaoException("Exception: " + _e.getMessage(), _e);
		}
		finally {
			ResourceManager.close(rs);
			ResourceManager.close(stmt);

			if (!isConnSupplied) {
				ResourceManager.close(conn);
			}
		}
	}

	/**
	 * Same as findByDynamicSelect, but sql is only the condition: passing id_report_checkpoint=?
	 * AND status=? runs SQL_SELECT WHERE id_report_checkpoint=? AND status=?.
	 */
	public ReportFilesPL[] findByDynamicWhere(String sql, Object[] sqlParams) throws ReportFilesPLDaoException {
		// declare variables
		final boolean isConnSupplied = (userConn != null);
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			// get the user-specified connection or get a connection from the ResourceManager
			conn = isConnSupplied ? userConn :  ResourceManager.getConnection();

			// construct the SQL statement
			final String SQL = SQL_SELECT + " WHERE " + sql;

			// prepare statement
			stmt = conn.prepareStatement(SQL);
			stmt.setMaxRows(maxRows);
			for (int i=0; sqlParams!=null && i<sqlParams.length; i++) {
				stmt.setObject(i+1, sqlParams[i]);
			}
			rs = stmt.executeQuery();

			// fetch the results
			return fetchMultiResults(rs);
			
		}
		catch (SQLException _e) {
			throw new ReportFilesPLDaoException("SQLException: " + _e.getMessage(), _e);
		} catch (Exception _e) {
			throw new ReportFilesPLDaoException("Exception: " + _e.getMessage(), _e);
		}
		finally {
			// Closes the result set and statement first; the connection is closed only when this
			// call obtained it.
			ResourceManager.close(rs);
			ResourceManager.close(stmt);
			if (!isConnSupplied) {
				ResourceManager.close(conn);
			}
		}
	}
	
}
