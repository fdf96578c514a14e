package com.welvolin.continuity.core.util.db;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * JDBC helpers: quiet closing, schema look-ups through the database meta data and column upgrades.
 * Names are compared case-insensitively (Derby stores unquoted names in upper case).
 */
public final class DBUtils {

    private static final Log log = LogFactory.getLog(DBUtils.class);

    private DBUtils() {
    }

    /** "?, ?, ?" for an IN list of the given size. */
    public static String buildPreparedStatementQuestionMarks(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append('?');
        }
        return sb.toString();
    }

    public static Timestamp getSQLTimeStamp(Date date) {
        return date == null ? null : new Timestamp(date.getTime());
    }

    public static void close(Connection connection) {
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                log.debug("Unable to close connection", e);
            }
        }
    }

    public static void close(Statement statement) {
        if (statement != null) {
            try {
                statement.close();
            } catch (SQLException e) {
                log.debug("Unable to close statement", e);
            }
        }
    }

    public static void close(ResultSet resultSet) {
        if (resultSet != null) {
            try {
                resultSet.close();
            } catch (SQLException e) {
                log.debug("Unable to close result set", e);
            }
        }
    }

    /** True when the table exists in any schema; false also when the look-up fails. */
    public static boolean exists(Connection connection, String tableName) {
        return exists(connection, null, tableName);
    }

    /** True when the table exists in the given schema (null: any); false also when the look-up fails. */
    public static boolean exists(Connection connection, String schema, String tableName) {
        try {
            return findTable(connection.getMetaData(), schema, tableName);
        } catch (SQLException e) {
            log.warn("Unable to look up table " + tableName, e);
            return false;
        }
    }

    public static boolean doesTableExist(Connection connection, String tableName) {
        try {
            return findTable(connection.getMetaData(), null, tableName);
        } catch (SQLException e) {
            throw lookupFailed(tableName, e);
        }
    }

    public static boolean doesTableExist(DatabaseMetaData metaData, String tableName) {
        try {
            return findTable(metaData, null, tableName);
        } catch (SQLException e) {
            throw lookupFailed(tableName, e);
        }
    }

    /** The look-ups below throw this unchecked exception when the meta data cannot be read. */
    private static IllegalStateException lookupFailed(String tableName, SQLException e) {
        return new IllegalStateException("Unable to read the database meta data of " + tableName, e);
    }

    private static boolean findTable(DatabaseMetaData metaData, String schema, String tableName) throws SQLException {
        ResultSet rs = metaData.getTables(null, null, null, new String[] {"TABLE"});
        try {
            while (rs.next()) {
                if (rs.getString("TABLE_NAME").equalsIgnoreCase(tableName)
                        && (schema == null || schema.equalsIgnoreCase(rs.getString("TABLE_SCHEM")))) {
                    return true;
                }
            }
            return false;
        } finally {
            close(rs);
        }
    }

    public static boolean containsColumn(Connection connection, String tableName, String columnName) {
        try {
            return containsColumn(connection.getMetaData(), tableName, columnName);
        } catch (SQLException e) {
            throw lookupFailed(tableName, e);
        }
    }

    public static boolean containsColumn(DatabaseMetaData metaData, String tableName, String columnName) {
        return findColumn(metaData, tableName, columnName, null) != null;
    }

    /** True when the table has a column of that name and size (COLUMN_SIZE, e.g. a VARCHAR's length). */
    public static boolean containsColumn(DatabaseMetaData metaData, String tableName, String columnName, int size) {
        return String.valueOf(size).equals(findColumn(metaData, tableName, columnName, "COLUMN_SIZE"));
    }

    /** True when the table has a column of that name that is auto-incremented (an identity column). */
    public static boolean containsAutoIncrementColumn(Connection connection, String tableName, String columnName) {
        try {
            return "YES".equalsIgnoreCase(findColumn(connection.getMetaData(), tableName, columnName, "IS_AUTOINCREMENT"));
        } catch (SQLException e) {
            throw lookupFailed(tableName, e);
        }
    }

    /** The column's meta data value named by attribute ("" when attribute is null), or null when there is no such column. */
    private static String findColumn(DatabaseMetaData metaData, String tableName, String columnName, String attribute) {
        try {
            ResultSet rs = metaData.getColumns(null, null, null, null);
            try {
                while (rs.next()) {
                    if (rs.getString("TABLE_NAME").equalsIgnoreCase(tableName)
                            && rs.getString("COLUMN_NAME").equalsIgnoreCase(columnName)) {
                        return attribute == null ? "" : String.valueOf(rs.getString(attribute));
                    }
                }
                return null;
            } finally {
                close(rs);
            }
        } catch (SQLException e) {
            throw lookupFailed(tableName, e);
        }
    }

    public static boolean containsIndex(DatabaseMetaData metaData, String tableName, String indexName) {
        return doesIndexExist(metaData, tableName, indexName);
    }

    public static boolean doesIndexExist(DatabaseMetaData metaData, String tableName, String indexName) {
        try {
            ResultSet rs = metaData.getIndexInfo(null, null, tableName.toUpperCase(), false, false);
            try {
                while (rs.next()) {
                    String name = rs.getString("INDEX_NAME");
                    if (name != null && name.equalsIgnoreCase(indexName)) {
                        return true;
                    }
                }
                return false;
            } finally {
                close(rs);
            }
        } catch (SQLException e) {
            throw lookupFailed(tableName, e);
        }
    }

    /** ALTER TABLE ... ADD COLUMN name type. */
    public static void addColumn(String tableName, String columnName, String type, Connection connection) throws SQLException {
        addColumn(tableName, columnName, type, null, connection);
    }

    /** ALTER TABLE ... ADD COLUMN name type options (options such as "DEFAULT 0"). */
    public static void addColumn(String tableName, String columnName, String type, String options, Connection connection)
            throws SQLException {
        Statement statement = connection.createStatement();
        try {
            statement.executeUpdate("ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + type
                    + (options == null ? "" : " " + options));
        } finally {
            close(statement);
        }
    }

    /** Adds the column unless the table already has it; true when it was added. */
    public static boolean addColumnIfNecessary(String tableName, String columnName, String type, Connection connection)
            throws SQLException {
        if (containsColumn(connection, tableName, columnName)) {
            return false;
        }
        addColumn(tableName, columnName, type, connection);
        return true;
    }
}
