/*
 * Maps rows of the restore_list table to RestoreListPL objects through JDBC prepared statements.
 * Insert and update build their column lists from the object's modified flags, then bind
 * parameters in the same sequence. The finder methods wrap a filter in a SELECT ordered by
 * directory and filename and fill one object per row by column position. Each database operation
 * uses the connection given to the constructor when there is one and leaves it open; otherwise it
 * takes one from ResourceManager and closes it afterwards. SQL and other failures are rethrown
 * wrapped in RestoreListPLDaoException.
 */
package com.welvolin.continuity.agent.dao.jdbc;

import com.welvolin.continuity.agent.dao.dao.RestoreListPLDao;
import com.welvolin.continuity.agent.dao.dto.RestoreListPL;
import com.welvolin.continuity.agent.dao.dto.RestoreListPLPk;
import com.welvolin.continuity.agent.dao.exceptions.RestoreListPLDaoException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;

public class RestoreListPLDaoImpl extends AbstractDataAccessObject implements RestoreListPLDao {
	/**
	 * When non-null, every database method runs on this connection and never closes it, so the
	 * caller owns its lifetime.
	 */
	protected Connection userConn;

	// Constants
	//
	protected final String SQL_SELECT = "SELECT id, id_restore_set, directory, filename, version, version_processing, state, isFile, size FROM "
			+ getTableName();

	protected final String SQL_ORDER_BY = "ORDER BY directory, filename";

	/**
	 * Expands to the SELECT text, a %s slot for a constraint, and the ORDER BY clause. The doubled
	 * %% survives this first format as that slot, so selectAllSql(" WHERE id = ?") yields SELECT
	 * ... FROM restore_list  WHERE id = ? ORDER BY directory, filename. SQL_SELECT and
	 * SQL_ORDER_BY must stay declared above this field, because instance initializers run in
	 * textual order and a later field would still be null here.
	 */
	protected final String SQL_SELECT_ORDERED_FORMAT = String.format("%s %%s %s", //$NON-NLS-2$
			SQL_SELECT, SQL_ORDER_BY);

	/**
	 * Passed to setMaxRows on every query statement. The default 0 means JDBC applies no row
	 * limit.
	 */
	private int maxRows;

	protected final String SQL_INSERT = "INSERT INTO "
			+ getTableName()
			+ " ( id_restore_set, directory, filename, version, version_processing, state, isFile, size ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ? )";

	protected final String SQL_UPDATE = "UPDATE " + getTableName()
			+ " SET id_restore_set = ?, directory = ?, filename = ?, version = ?, version_processing = ?, state = ?, isFile = ?, size = ? WHERE id = ?";

	protected final String SQL_DELETE = "DELETE FROM " + getTableName()
			+ " WHERE id = ?";

	// Column indexes
	protected static final int COLUMN_ID = 1;
	/**
	 * These positions match the column order in SQL_SELECT, and populateDto reads by position.
	 * Reordering the select list therefore requires renumbering these.
	 */
	protected static final int COLUMN_ID_RESTORE_SET = 2;
	protected static final int COLUMN_DIRECTORY = 3;
	protected static final int COLUMN_FILENAME = 4;
	protected static final int COLUMN_VERSION = 5;
	protected static final int COLUMN_VERSION_PROCESSING = 6;
	protected static final int COLUMN_STATE = 7;
	protected static final int COLUMN_IS_FILE = 8;
	protected static final int COLUMN_SIZE = 9;

	protected static final int NUMBER_OF_COLUMNS = 9;
	protected static final int PK_COLUMN_ID = 1;

	// Constructors
	//
	/** Creates new RestoreListPLDaoImpl */
	public RestoreListPLDaoImpl() {
	}

	/**
	 * Passing a connection makes every call reuse it and leave closing to the caller. The
	 * no-argument constructor leaves it null, so each call obtains and closes its own.
	 */
	public RestoreListPLDaoImpl(final Connection userConn) {
		this.userConn = userConn;
	}

	/**
	 * Inserts a new row in the restore_list table.
	 * 
	 * @throws RestoreListPLDaoException
	 */
	@Override
	public RestoreListPLPk insert(final RestoreListPL dto)
			throws RestoreListPLDaoException {
		long t1 = System.currentTimeMillis();

		// declare variables
		final boolean isConnSupplied = (userConn != null);
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			// The ternary decides ownership: a connection taken from ResourceManager here is the
			// one the finally block closes.
			conn = isConnSupplied ? userConn : ResourceManager.getConnection();

			// only the modified columns are inserted; parameters are bound
			// in the same order below
			final StringBuffer sql = new StringBuffer();
			sql.append("INSERT INTO ").append(getTableName()).append(" (");

			// Counts the columns written so far. It decides whether a comma is needed and, later,
			// how many placeholders to emit.
			int modifiedCount = 0;

			if (dto.isIdRestoreSetModified()) {
				if (modifiedCount > 0) {
					sql.append(", ");
				}

				sql.append("id_restore_set");
				++modifiedCount;
			}

			if (dto.isDirectoryModified()) {
				if (modifiedCount > 0) {
					sql.append(", ");
				}

				sql.append("directory");
				++modifiedCount;
			}

			if (dto.isFilenameModified()) {
				if (modifiedCount > 0) {
					sql.append(", ");
				}

				sql.append("filename");
				++modifiedCount;
			}

			if (dto.isVersionModified()) {
				if (modifiedCount > 0) {
					sql.append(", ");
				}

				sql.append("version");
				++modifiedCount;
			}

			if (dto.isVersionProcessingModified()) {
				if (modifiedCount > 0) {
					sql.append(", ");
				}

				sql.append("version_processing");
				++modifiedCount;
			}

			if (dto.isStateModified()) {
				if (modifiedCount > 0) {
					sql.append(", ");
				}

				sql.append("state");
				++modifiedCount;
			}

			if (dto.isIsFileModified()) {
				if (modifiedCount > 0) {
					sql.append(", ");
				}

				sql.append("isFile");
				++modifiedCount;
			}

			if (dto.isSizeModified()) {
				if (modifiedCount > 0) {
					sql.append(", ");
				}

				sql.append("size");
				++modifiedCount;
			}

			// A DTO with no modified flags has nothing to write. This IllegalStateException is
			// caught by the generic handler below and rethrown wrapped in
			// RestoreListPLDaoException.
			if (modifiedCount == 0) {
				throw new IllegalStateException("Nothing to insert");
			}

			sql.append(") VALUES (");

			// One placeholder is emitted per listed column. With only directory and filename
			// modified, the SQL becomes INSERT INTO restore_list (directory, filename) VALUES
			// (?,?).
			for (int i = 0; i < modifiedCount; ++i) {
				if (i > 0) {
					sql.append(",");
				}

				sql.append("?");
			}

			sql.append(")");

			stmt = conn.prepareStatement(sql.toString(),
					Statement.RETURN_GENERATED_KEYS);

			// Bindings repeat the same flag checks in the same order as the column list. A change
			// to one sequence must be mirrored in the other, or values land in the wrong columns.
			int index = 1;

			if (dto.isIdRestoreSetModified()) {
				stmt.setLong(index++, dto.getIdRestoreSet());
			}

			if (dto.isDirectoryModified()) {
				stmt.setString(index++, dto.getServerDirectory());
			}

			if (dto.isFilenameModified()) {
				stmt.setString(index++, dto.getFilename());
			}

			if (dto.isVersionModified()) {
				stmt.setInt(index++, dto.getVersion());
			}

			if (dto.isVersionProcessingModified()) {
				stmt.setInt(index++, dto.getVersionProcessing());
			}

			if (dto.isStateModified()) {
				stmt.setString(index++, dto.getState());
			}

			if (dto.isIsFileModified()) {
				stmt.setString(index++, dto.getIsFile());
			}

			if (dto.isSizeModified()) {
				stmt.setLong(index++, dto.getSize());
			}

			stmt.executeUpdate();

			long t2 = System.currentTimeMillis();

			rs = stmt.getGeneratedKeys();

			// The id column is never part of the insert, so the generated key is the only source
			// of the new id. If the driver returns none, the DTO keeps its previous id when
			// createPk runs.
			if (rs != null && rs.next()) {
				dto.setId(rs.getLong(1));
			}

			return dto.createPk();
		} catch (final SQLException e) {
			throw new RestoreListPLDaoException("SQLException: "
					+ e.getMessage(), e);
		} catch (final Exception e) {
			throw new RestoreListPLDaoException("Exception: " + e.getMessage(),
					e);
		} finally {
			// The statement is always released. The connection is released only when this method
			// obtained it itself.
			ResourceManager.close(stmt);

			if (!isConnSupplied) {
				ResourceManager.close(conn);
			}
		}
	}

	/**
	 * Updates a single row in the restore_list table.
	 * 
	 * @throws RestoreListPLDaoException
	 */
	@Override
	public void update(final RestoreListPLPk pk, final RestoreListPL dto)
			throws RestoreListPLDaoException {
		long t1 = System.currentTimeMillis();

		// declare variables
		final boolean isConnSupplied = (userConn != null);
		Connection conn = null;
		PreparedStatement stmt = null;

		try {
			conn = isConnSupplied ? userConn : ResourceManager.getConnection();

			final StringBuffer sql = new StringBuffer();
			sql.append("UPDATE ").append(getTableName()).append(" SET ");

			// Becomes true once any assignment is written. It drives comma placement and lets the
			// method skip the statement entirely when nothing changed.
			boolean modified = false;

			// Unlike insert, the id itself can be reassigned here. The row is still located by the
			// id from pk, which is bound last.
			if (dto.isIdModified()) {
				if (modified) {
					sql.append(", ");
				}

				sql.append("id=?");
				modified = true;
			}

			if (dto.isIdRestoreSetModified()) {
				if (modified) {
					sql.append(", ");
				}

				sql.append("id_restore_set=?");
				modified = true;
			}

			if (dto.isDirectoryModified()) {
				if (modified) {
					sql.append(", ");
				}

				sql.append("directory=?");
				modified = true;
			}

			if (dto.isFilenameModified()) {
				if (modified) {
					sql.append(", ");
				}

				sql.append("filename=?");
				modified = true;
			}

			if (dto.isVersionModified()) {
				if (modified) {
					sql.append(", ");
				}

				sql.append("version=?");
				modified = true;
			}

			if (dto.isVersionProcessingModified()) {
				if (modified) {
					sql.append(", ");
				}

				sql.append("version_processing=?");
				modified = true;
			}

			if (dto.isStateModified()) {
				if (modified) {
					sql.append(", ");
				}

				sql.append("state=?");
				modified = true;
			}

			if (dto.isIsFileModified()) {
				if (modified) {
					sql.append(", ");
				}

				sql.append("isFile=?");
				modified = true;
			}

			if (dto.isSizeModified()) {
				if (modified) {
					sql.append(", ");
				}

				sql.append("size=?");
				modified = true;
			}

			// With no modified flags the method returns without running SQL. The finally block
			// still runs and releases any connection obtained above.
			if (!modified) {
				return;
			}

			sql.append(" WHERE id=?");

			stmt = conn.prepareStatement(sql.toString());

			int index = 1;

			if (dto.isIdModified()) {
				stmt.setLong(index++, dto.getId());
			}

			if (dto.isIdRestoreSetModified()) {
				stmt.setLong(index++, dto.getIdRestoreSet());
			}

			if (dto.isDirectoryModified()) {
				stmt.setString(index++, dto.getDirectory());
			}

			if (dto.isFilenameModified()) {
				stmt.setString(index++, dto.getFilename());
			}

			if (dto.isVersionModified()) {
				stmt.setInt(index++, dto.getVersion());
			}

			if (dto.isVersionProcessingModified()) {
				stmt.setInt(index++, dto.getVersionProcessing());
			}

			if (dto.isStateModified()) {
				stmt.setString(index++, dto.getState());
			}

			if (dto.isIsFileModified()) {
				stmt.setString(index++, dto.getIsFile());
			}

			if (dto.isSizeModified()) {
				stmt.setLong(index++, dto.getSize());
			}

			// The key fills the final placeholder after all SET bindings. For example, with only
			// state modified, state takes index 1 and the key takes index 2.
			stmt.setLong(index++, pk.getId());

			final int rows = stmt.executeUpdate();

			long t2 = System.currentTimeMillis();
		} catch (final SQLException e) {
			throw new RestoreListPLDaoException("SQLException: "
					+ e.getMessage(), e);
		} catch (final Exception e) {
			throw new RestoreListPLDaoException("Exception: " + e.getMessage(),
					e);
		} finally {
			ResourceManager.close(stmt);

			if (!isConnSupplied) {
				ResourceManager.close(conn);
			}
		}
	}

	/**
	 * Deletes a single row in the restore_list table.
	 * 
	 * @throws RestoreListPLDaoException
	 */
	@Override
	public void delete(final RestoreListPLPk pk)
			throws RestoreListPLDaoException {
		long t1 = System.currentTimeMillis();

		// declare variables
		final boolean isConnSupplied = (userConn != null);
		Connection conn = null;
		PreparedStatement stmt = null;

		try {
			conn = isConnSupplied ? userConn : ResourceManager.getConnection();
			// Deleting an id that matches no row affects zero rows and raises no error. The row
			// count is not checked.
			stmt = conn.prepareStatement(SQL_DELETE);
			stmt.setLong(1, pk.getId());

			final int rows = stmt.executeUpdate();

			long t2 = System.currentTimeMillis();
		} catch (final SQLException e) {
			throw new RestoreListPLDaoException("SQLException: "
					+ e.getMessage(), e);
		} catch (final Exception e) {
			throw new RestoreListPLDaoException("Exception: " + e.getMessage(),
					e);
		} finally {
			ResourceManager.close(stmt);

			if (!isConnSupplied) {
				ResourceManager.close(conn);
			}
		}
	}

	/**
	 * Returns all rows from the restore_list table that match the specified
	 * primary key
	 * 
	 * @throws RestoreListPLDaoException
	 */
	@Override
	public RestoreListPL findByPrimaryKey(final RestoreListPLPk pk)
			throws RestoreListPLDaoException {
		return findByPrimaryKey(pk.getId());
	}

	@Override
	public RestoreListPL findByPrimaryKey(long id)
			throws RestoreListPLDaoException {
		// Only the first row is returned, or null when nothing matches. The lookup still goes
		// through the ordered SELECT and is subject to maxRows.
		final RestoreListPL ret[] = findByDynamicSelect(selectAllSql(" WHERE id = ?"),
				new Object[] { new Long(id) });
		return ret.length == 0 ? null : ret[0];
	}

	/**
	 * Returns all rows from the restore_list table that match the criteria ''.
	 * 
	 * @throws RestoreListPLDaoException
	 */
	@Override
	public RestoreListPL[] findAll() throws RestoreListPLDaoException {
		// The empty constraint leaves the SELECT unfiltered, limited only by maxRows. A null
		// parameter array binds nothing.
		return findByDynamicSelect(selectAllSql(), null);
	}

	/**
	 * Returns all rows from the restore_list table that belong to the given
	 * restore set.
	 * 
	 * @throws RestoreListPLDaoException
	 */
	@Override
	public RestoreListPL[] findWhereRestoreSet(final long restoreSetID)
			throws RestoreListPLDaoException {
		// The id is boxed so it can be bound through setObject in findByDynamicSelect.
		return findByDynamicSelect(selectAllSql(" WHERE id_restore_set=?"),
				new Object[] { new Long(restoreSetID) });
	}

	@Override
	public RestoreListPL[] findWhereRestoreSetAndState(final long restoreSetID,
			final String state) throws RestoreListPLDaoException {
		// Parameters bind positionally: the restore set id fills the first placeholder and state
		// the second, passed as given.
		return findByDynamicSelect(
				selectAllSql(" WHERE id_restore_set=? and state=?"),
				new Object[] { new Long(restoreSetID), state });
	}

	/**
	 * Fetches a single row from the result set
	 */
	protected RestoreListPL fetchSingleResult(final ResultSet rs)
			throws SQLException {
		if (rs.next()) {
			final RestoreListPL dto = new RestoreListPL();

			populateDto(dto, rs);

			return dto;
		} else {
			return null;
		}
	}

	/**
	 * Fetches multiple rows from the result set
	 */
	protected RestoreListPL[] fetchMultiResults(final ResultSet rs)
			throws SQLException {
		// Every remaining row is collected before copying into a typed array. An empty result
		// gives a zero-length array, never null.
		final Collection resultList = new ArrayList();

		while (rs.next()) {
			final RestoreListPL dto = new RestoreListPL();

			populateDto(dto, rs);

			resultList.add(dto);
		}

		final RestoreListPL ret[] = new RestoreListPL[resultList.size()];
		resultList.toArray(ret);
		return ret;
	}

	/**
	 * Populates a DTO with data from a ResultSet.
	 */
	protected void populateDto(final RestoreListPL dto, final ResultSet rs)
			throws SQLException {
		// Values are read by position, not by name. Any SQL passed to findByDynamicSelect must
		// list the nine columns in SQL_SELECT's order.
		dto.setId(rs.getLong(COLUMN_ID));
		dto.setIdRestoreSet(rs.getLong(COLUMN_ID_RESTORE_SET));
		dto.setDirectory(rs.getString(COLUMN_DIRECTORY));
		dto.setFilename(rs.getString(COLUMN_FILENAME));
		dto.setVersion(rs.getInt(COLUMN_VERSION));
		dto.setVersionProcessing(rs.getInt(COLUMN_VERSION_PROCESSING));
		dto.setState(rs.getString(COLUMN_STATE));
		dto.setIsFile(rs.getString(COLUMN_IS_FILE));
		dto.setSize(rs.getLong(COLUMN_SIZE));
	}

	/**
	 * Runs the caller's complete SQL unchanged, so it must select the same nine columns in the
	 * standard order. The finders above supply it via selectAllSql.
	 */
	@Override
	public RestoreListPL[] findByDynamicSelect(final String sql, final Object[] sqlParams)
			throws RestoreListPLDaoException {
		// declare variables
		final boolean isConnSupplied = (userConn != null);
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			conn = isConnSupplied ? userConn : ResourceManager.getConnection();

			// construct the SQL statement
			final String SQL = sql;

			// prepare statement
			stmt = conn.prepareStatement(SQL);
			// This is applied before binding, so the row limit set through setMaxRows governs
			// every query.
			stmt.setMaxRows(this.maxRows);

			// bind parameters
			for (int i = 0; sqlParams != null && i < sqlParams.length; i++) {
				// JDBC parameters are 1-based, hence i + 1. The loop condition also tolerates a
				// null array.
				stmt.setObject(i + 1, sqlParams[i]);
			}

			rs = stmt.executeQuery();

			// fetch the results
			return fetchMultiResults(rs);
		} catch (final SQLException e) {
			throw new RestoreListPLDaoException("SQLException: "
					+ e.getMessage(), e);
		} catch (final Exception e) {
			throw new RestoreListPLDaoException("Exception: " + e.getMessage(),
					e);
		} finally {
			// The result set is closed before its statement, the reverse of the order in which
			// they were opened.
			ResourceManager.close(rs);
			ResourceManager.close(stmt);

			if (!isConnSupplied) {
				ResourceManager.close(conn);
			}
		}
	}

	/**
	 * Takes only a condition: sql is prefixed with WHERE and wrapped by selectAllSql, so it gets
	 * the standard columns and ordering. For example, "state = ?" with a one-element array runs
	 * SELECT ... FROM restore_list  WHERE state = ? ORDER BY directory, filename.
	 */
	@Override
	public RestoreListPL[] findByDynamicWhere(final String sql, final Object[] sqlParams)
			throws RestoreListPLDaoException {
		// declare variables
		final boolean isConnSupplied = (userConn != null);
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try {
			conn = isConnSupplied ? userConn : ResourceManager.getConnection();

			// construct the SQL statement
			final String SQL = this.selectAllSql(" WHERE " + sql);

			// prepare statement
			stmt = conn.prepareStatement(SQL);
			stmt.setMaxRows(this.maxRows);

			// bind parameters
			for (int i = 0; sqlParams != null && i < sqlParams.length; i++) {
				stmt.setObject(i + 1, sqlParams[i]);
			}

			rs = stmt.executeQuery();

			// fetch the results
			return fetchMultiResults(rs);
		} catch (final SQLException e) {
			throw new RestoreListPLDaoException("SQLException: "
					+ e.getMessage(), e);
		} catch (final Exception e) {
			throw new RestoreListPLDaoException("Exception: " + e.getMessage(),
					e);
		} finally {
			ResourceManager.close(rs);
			ResourceManager.close(stmt);

			if (!isConnSupplied) {
				ResourceManager.close(conn);
			}
		}
	}

	@Override
	public void setMaxRows(final int maxRows) {
		this.maxRows = maxRows;
	}

	@Override
	public int getMaxRows() {
		return this.maxRows;
	}

	/**
	 * The field initializers call this while building the SQL constants. An override must not rely
	 * on subclass fields, which are still unset at that point.
	 */
	public String getTableName() {
		return "restore_list";
	}

	/**
	 * The constraint is passed as a format argument, so any % inside it is not interpreted. The
	 * format already places a space on each side of it.
	 */
	protected String selectAllSql(final String constraint) {
		return String.format(SQL_SELECT_ORDERED_FORMAT, constraint);
	}

	/**
	 * With an empty constraint the result is the plain SELECT followed by ORDER BY directory,
	 * filename.
	 */
	protected String selectAllSql() {
		return selectAllSql("");
	}

}
