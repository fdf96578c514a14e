/*
 * Reads and writes key/value rows in the "properties" table over JDBC, turning each row into a
 * PropertiesPL and reporting every failure as a PropertiesPLDaoException. Every lookup goes
 * through findByDynamicSelect or findByDynamicWhere, which prepare the SQL, cap rows at maxRows,
 * bind parameters in order and pass the result set to fetchMultiResults. Insert and update build
 * their SQL from only the fields the DTO reports as modified. The userConn field, set only through
 * the constructor, decides whether each call borrows that connection or opens and closes its own.
 */
package com.welvolin.continuity.agent.properties;

import com.welvolin.continuity.agent.dao.dto.PropertiesPL;
import com.welvolin.continuity.agent.dao.dto.PropertiesPLPk;
import com.welvolin.continuity.agent.dao.exceptions.PropertiesPLDaoException;
import com.welvolin.continuity.agent.dao.jdbc.AbstractDataAccessObject;
import com.welvolin.continuity.agent.dao.jdbc.ResourceManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;

import org.springframework.stereotype.Repository;

/**
 * Each public method resolves its connection per call: the one given to the constructor if
 * present, otherwise a new one from ResourceManager. The finally blocks close statements and
 * result sets, and close the connection only when it was not supplied.
 */
@Repository
public class PropertiesDaoImpl extends AbstractDataAccessObject implements PropertiesDao {
    /**
     * If a Connection is passed to the constructor it is stored in this attribute and
     * used by all calls to this DAO, otherwise a Connection is obtained from the
     * ResourceManager for each operation.
     */
    protected Connection userConn;

    /**
     * Built once per instance from getTableName(); the column order here must match the COLUMN_
     * indexes that populateDto reads.
     */
    protected final String SQL_SELECT = "SELECT id, prop_key, prop_value FROM " + getTableName();

    /**
     * Defaults to 0, which JDBC's Statement.setMaxRows treats as no limit; only the two find
     * methods apply it.
     */
    private int maxRows;

    protected final String SQL_INSERT = "INSERT INTO " + getTableName() + " ( prop_key, prop_value ) VALUES ( ?, ? )";

    protected final String SQL_UPDATE = "UPDATE " + getTableName() + " SET prop_key = ?, prop_value = ? WHERE id = ?";

    /**
     * Used by delete; the single placeholder takes the primary key id.
     */
    protected final String SQL_DELETE = "DELETE FROM " + getTableName() + " WHERE id = ?";

    /**
     * One-based JDBC column indexes, in the same order as the SELECT list.
     */
    protected static final int COLUMN_ID = 1;
    protected static final int COLUMN_PROP_KEY = 2;
    protected static final int COLUMN_PROP_VALUE = 3;
    protected static final int NUMBER_OF_COLUMNS = 3;
    protected static final int PK_COLUMN_ID = 1;

    /**
     * @throws PropertiesPLDaoException
     */
    @Override
    public PropertiesPLPk insert(PropertiesPL dto) throws PropertiesPLDaoException {
        long t1 = System.currentTimeMillis();
        // declare variables
        final boolean isConnSupplied = (userConn != null);
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            // A supplied connection is never closed here, so the caller keeps control of its
            // transaction and lifetime.
            conn = isConnSupplied ? userConn : ResourceManager.getConnection();
            StringBuffer sql = new StringBuffer();
            // The column list names only modified fields, so an unmodified field is left to the
            // table default; id is never listed, so the database assigns it.
            sql.append("INSERT INTO " + getTableName() + " (");
            int modifiedCount = 0;
            if (dto.isPropKeyModified()) {
                // The comma is written only after a first column, so with only prop_value modified
                // the list reads "(prop_value".
                if (modifiedCount > 0)
                    sql.append(", ");
                sql.append("prop_key");
                modifiedCount++;
            }

            if (dto.isPropValueModified()) {
                if (modifiedCount > 0)
                    sql.append(", ");
                sql.append("prop_value");
                modifiedCount++;
            }

            // if none of the fields are modified
            if (modifiedCount == 0)
                throw new IllegalStateException("Nothing to insert");
            // One placeholder per listed column: with both fields modified this yields "VALUES
            // (?,?)", with one it yields "VALUES (?)".
            sql.append(") VALUES (");
            for (int i = 0; i < modifiedCount; i++)
                if (i > 0)
                    sql.append(",?");
                else
                    sql.append("?");
            sql.append(")");
            stmt = conn.prepareStatement(sql.toString(), Statement.RETURN_GENERATED_KEYS);
            // Parameters are bound in the same order the columns were appended; changing one order
            // without the other would shift values into the wrong column.
            int index = 1;
            if (dto.isPropKeyModified())
                stmt.setString(index++, dto.getPropKey());
            if (dto.isPropValueModified())
                stmt.setString(index++, dto.getPropValue());
            stmt.executeUpdate();
            long t2 = System.currentTimeMillis();
            // If the driver returns a generated key, the DTO's id is set from it before createPk,
            // so the returned key reflects the new row.
            rs = stmt.getGeneratedKeys();
            // if there are generated keys
            if (rs != null && rs.next())
                dto.setId(rs.getLong(1));
            return dto.createPk();
        } catch (SQLException sqle_) {
            // The "Nothing to insert" IllegalStateException is not an SQLException, so it reaches
            // the generic catch below and also leaves as a PropertiesPLDaoException.
            throw new PropertiesPLDaoException("SQLException: " + sqle_.getMessage(), sqle_);
        } catch (Exception e) {
            throw new PropertiesPLDaoException("Exception: " + e.getMessage(), e);
        }

        finally {
            // Runs on success, on the early throw and on failure alike.
            ResourceManager.close(stmt);
            if (!isConnSupplied)
                ResourceManager.close(conn);
        }
    }

    /**
     * @throws PropertiesPLDaoException
     */
    @Override
    public void update(PropertiesPLPk pk, PropertiesPL dto) throws PropertiesPLDaoException {
        long t1 = System.currentTimeMillis();
        // declare variables
        final boolean isConnSupplied = (userConn != null);
        Connection conn = null;
        PreparedStatement stmt = null;
        try {
            conn = isConnSupplied ? userConn : ResourceManager.getConnection();
            StringBuffer sql = new StringBuffer();
            // The SET list holds only modified fields, including id itself; for example, with only
            // prop_value modified the SQL becomes "UPDATE properties SET prop_value=? WHERE id=?".
            sql.append("UPDATE " + getTableName() + " SET ");
            boolean modified = false;
            if (dto.isIdModified()) {
                if (modified)
                    sql.append(", ");
                sql.append("id=?");
                modified = true;
            }

            if (dto.isPropKeyModified()) {
                if (modified)
                    sql.append(", ");
                sql.append("prop_key=?");
                modified = true;
            }

            if (dto.isPropValueModified()) {
                if (modified)
                    sql.append(", ");
                sql.append("prop_value=?");
                modified = true;
            }

            // When nothing is modified no statement is prepared; the finally block still runs and
            // releases a connection this call opened.
            if (!modified)
                // nothing changed
                return;
            sql.append(" WHERE id=?");
            stmt = conn.prepareStatement(sql.toString());
            int index = 1;
            if (dto.isIdModified())
                stmt.setLong(index++, dto.getId());
            if (dto.isPropKeyModified())
                stmt.setString(index++, dto.getPropKey());
            if (dto.isPropValueModified())
                stmt.setString(index++, dto.getPropValue());
            // The pk id is always the last parameter, after however many SET values were bound; in
            // the example above it lands at index 2.
            stmt.setLong(index++, pk.getId());
            stmt.executeUpdate();
            long t2 = System.currentTimeMillis();
        } catch (SQLException sqle_) {
            throw new PropertiesPLDaoException("SQLException: " + sqle_.getMessage(), sqle_);
        } catch (Exception e) {
            throw new PropertiesPLDaoException("Exception: " + e.getMessage(), e);
        }

        finally {
            ResourceManager.close(stmt);
            if (!isConnSupplied)
                ResourceManager.close(conn);
        }
    }

    /**
     * @throws PropertiesPLDaoException
     */
    @Override
    public void delete(PropertiesPLPk pk) throws PropertiesPLDaoException {
        long t1 = System.currentTimeMillis();
        // declare variables
        final boolean isConnSupplied = (userConn != null);
        Connection conn = null;
        PreparedStatement stmt = null;
        try {
            conn = isConnSupplied ? userConn : ResourceManager.getConnection();
            // Removes at most the row whose id equals pk's id; a missing row raises no error.
            stmt = conn.prepareStatement(SQL_DELETE);
            stmt.setLong(1, pk.getId());
            stmt.executeUpdate();
            long t2 = System.currentTimeMillis();
        } catch (SQLException sqle_) {
            throw new PropertiesPLDaoException("SQLException: " + sqle_.getMessage(), sqle_);
        } catch (Exception e) {
            throw new PropertiesPLDaoException("Exception: " + e.getMessage(), e);
        }

        finally {
            ResourceManager.close(stmt);
            if (!isConnSupplied)
                ResourceManager.close(conn);
        }
    }

    /**
     * @throws PropertiesPLDaoException
     */
    @Override
    public PropertiesPL findByPrimaryKey(PropertiesPLPk pk) throws PropertiesPLDaoException {
        return findByPrimaryKey(pk.getId());
    }

    /**
     * @throws PropertiesPLDaoException
     */
    @Override
    public PropertiesPL findByPrimaryKey(long id) throws PropertiesPLDaoException {
        // Returns the first matching row, or null when none match.
        PropertiesPL ret[] = findByDynamicSelect(SQL_SELECT + " WHERE id = ?", new Object[] { new Long(id) });
        return ret.length == 0 ? null : ret[0];
    }

    /**
     * @throws PropertiesPLDaoException
     */
    @Override
    public PropertiesPL[] findAll() throws PropertiesPLDaoException {
        // A null parameter array skips binding, so the plain SELECT runs and every row is
        // returned, up to maxRows.
        return findByDynamicSelect(SQL_SELECT, null);
    }

    /**
     * @throws PropertiesPLDaoException
     */
    @Override
    public PropertiesPL findValueByKey(String propKey) throws PropertiesPLDaoException {
        // If several rows share the key, the first row the database returns is used; without ORDER
        // BY that choice is not fixed by the query.
        PropertiesPL ret[] = findByDynamicSelect(SQL_SELECT + " WHERE prop_key =?", new Object[] { propKey });
        return ret.length == 0 ? null : ret[0];
    }

    /**
     * With no connection given, each operation obtains and closes its own connection from
     * ResourceManager.
     */
    public PropertiesDaoImpl() {
        super();
    }

    /**
     * This constructor will use the Connection passed in to do all transactions.
     */
    public PropertiesDaoImpl(final Connection userConn) {
        super();
        // Every later call reuses this connection and never closes it.
        this.userConn = userConn;
    }

    @Override
    public void setMaxRows(int maxRows) {
        // Affects later find calls only; 0 removes the limit.
        this.maxRows = maxRows;
    }

    @Override
    public int getMaxRows() {
        return maxRows;
    }

    /**
     * Gets the name of the table associated with this DAO.
     */
    public String getTableName() {
        // Used by the SQL strings during field initialization, so an override changes every
        // statement of the instance.
        return "properties";
    }

    /**
     * Fetches a single row from the result set
     */
    protected PropertiesPL fetchSingleResult(ResultSet rs) throws SQLException {
        // if the resultset is not empty
        if (rs.next()) {
            // Reads at most one row; any further rows are left unread in the result set.
            PropertiesPL dto = new PropertiesPL();
            populateDto(dto, rs);
            return dto;
        } else
            return null;
    }

    /**
     * Fetches multiple rows from the result set
     */
    protected PropertiesPL[] fetchMultiResults(ResultSet rs) throws SQLException {
        // Reads every row until the set is exhausted; an empty result gives a zero-length array,
        // which the single-row finders check with length == 0.
        Collection resultList = new ArrayList();
        while (rs.next()) {
            PropertiesPL dto = new PropertiesPL();
            populateDto(dto, rs);
            resultList.add(dto);
        }

        PropertiesPL ret[] = new PropertiesPL[resultList.size()];
        resultList.toArray(ret);
        return ret;
    }

    /**
     * Retrieves a row from the result set
     */
    protected void populateDto(PropertiesPL dto, ResultSet rs) throws SQLException {
        // Reads by index, so the SELECT column order must stay id, prop_key, prop_value.
        dto.setId(rs.getLong(COLUMN_ID));
        dto.setPropKey(rs.getString(COLUMN_PROP_KEY));
        dto.setPropValue(rs.getString(COLUMN_PROP_VALUE));
    }

    /**
     * @throws PropertiesPLDaoException
     */
    @Override
    public PropertiesPL[] findByDynamicSelect(String sql, Object[] sqlParams) throws PropertiesPLDaoException {
        // declare variables
        final boolean isConnSupplied = (userConn != null);
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            // get the user-specified connection or get a connection from the ResourceManager
            conn = isConnSupplied ? userConn : ResourceManager.getConnection();
            // The caller's SQL runs as given, with no prefix added; the select list must still
            // match what populateDto reads by index.
            String SQL = sql;

            stmt = conn.prepareStatement(SQL);
            stmt.setMaxRows(maxRows);
            // Parameters are bound one-based in array order through setObject, so the array order
            // must match the placeholders in the SQL.
            for (int i = 0; sqlParams != null && i < sqlParams.length; i++) {
                stmt.setObject(i + 1, sqlParams[i]);
            }

            rs = stmt.executeQuery();

            // fetch the results
            return fetchMultiResults(rs);
        } catch (SQLException sqle_) {
            throw new PropertiesPLDaoException("SQLException: " + sqle_.getMessage(), sqle_);
        } catch (Exception e) {
            throw new PropertiesPLDaoException("Exception: " + e.getMessage(), e);
        } finally {
            // The result set is closed before the statement; the connection is closed only when
            // this call opened it.
            ResourceManager.close(rs);
            ResourceManager.close(stmt);
            if (!isConnSupplied)
                ResourceManager.close(conn);
        }
    }

    /**
     * @throws PropertiesPLDaoException
     */
    @Override
    public PropertiesPL[] findByDynamicWhere(String sql, Object[] sqlParams) throws PropertiesPLDaoException {
        // declare variables
        final boolean isConnSupplied = (userConn != null);
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            // get the user-specified connection or get a connection from the ResourceManager
            conn = isConnSupplied ? userConn : ResourceManager.getConnection();

            // The caller supplies only the condition; for example "prop_key = ?" with one
            // parameter becomes the full SELECT filtered by key.
            String SQL = SQL_SELECT + " WHERE " + sql;

            // construct the SQL statement
            stmt = conn.prepareStatement(SQL);
            // The same row cap as findByDynamicSelect applies here.
            stmt.setMaxRows(maxRows);
            for (int i = 0; sqlParams != null && i < sqlParams.length; i++) {
                stmt.setObject(i + 1, sqlParams[i]);
            }

            rs = stmt.executeQuery();

            // fetch the results
            return fetchMultiResults(rs);
        } catch (SQLException sqle_) {
            throw new PropertiesPLDaoException("SQLException: " + sqle_.getMessage(), sqle_);
        } catch (Exception e) {
            throw new PropertiesPLDaoException("Exception: " + e.getMessage(), e);
        } finally {
            ResourceManager.close(rs);
            ResourceManager.close(stmt);
            if (!isConnSupplied)
                ResourceManager.close(conn);
        }
    }

}
