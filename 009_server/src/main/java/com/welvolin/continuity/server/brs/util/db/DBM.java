/*
 * Wraps DriverManager connection calls behind a class-wide lock and offers close, rollback and
 * auto-commit helpers that accept null and swallow errors, so finally blocks can call them without
 * guards, plus a table-existence check.
 */
package com.welvolin.continuity.server.brs.util.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.derby.jdbc.EmbeddedDriver;
import org.apache.log4j.Logger;

/**
 * Static JDBC helpers over DriverManager. The Derby and WelvolinDriver drivers are registered once,
 * when the class loads.
 */
public class DBM {

    private static Logger log = Logger.getLogger(DBM.class);

    static {
        // Both registrations share one try, so a failure in the first also skips the second, and
        // the error is only logged.
        try {
            DriverManager.registerDriver(new EmbeddedDriver());
            DriverManager.registerDriver(new WelvolinDriver());
        } catch (Exception x) {
            log.error(x.getMessage());
        }
    }

    /**
     * Opens and immediately closes a connection, so its effect is whatever connecting to url does,
     * such as Derby creating the database when the URL asks for it; if connecting fails, the
     * SQLException propagates.
     */
    public static synchronized void create(String url, String UID, String PWD) throws SQLException {
        Connection connection = null;
        try {
            connection = DriverManager.getConnection(url, UID, PWD);
        } finally {
            if (connection != null) {
                connection.close();
            }
        }
    }

    /**
     * Any exception is dropped because Derby reports a successful shutdown by throwing
     * SQLException.
     */
    public static synchronized void shutdown(String url, String UID, String PWD) {

        try {
            DriverManager.getConnection(url, UID, PWD);
        } catch (Exception x) {
        } //exception suppressed

    }

    public static synchronized Connection getConnection(String url, String UID, String PWD) throws SQLException {
        return DriverManager.getConnection(url, UID, PWD);
    }

    public static void setAutoCommit(Connection connection, boolean autocommit) {
        try {
            if (connection != null) {
                connection.setAutoCommit(autocommit);
            }
        } catch (Exception x) {
        }
    }

    public static void rollback(Connection connection) {
        try {
            if (connection != null) {
                connection.rollback();
            }
        } catch (Exception x) {
        }
    }

    public static void close(Connection connection) {
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (Exception x) {
        }
    }

    public static void close(Statement statement) {
        try {
            if (statement != null) {
                statement.close();
            }
        } catch (Exception x) {
        }
    }

    public static void close(ResultSet resultset) {
        try {
            if (resultset != null) {
                resultset.close();
            }
        } catch (Exception x) {
        }
    }

    /**
     * Wraps the text in single quotes and doubles inner ones: O'Brien becomes 'O''Brien'.
     */
    private static String quote(String string) {
        StringBuffer sql = new StringBuffer("''");
        sql.insert(1, string.replaceAll("'", "''"));
        return sql.toString();
    }

    /**
     * Derby keeps unquoted table names in upper case in SYS.SysTables, hence toUpperCase. True
     * only for a count of exactly 1; a count of 0 or more than 1, a null result or any exception
     * gives false.
     */
    public static boolean exists(Connection connection, String table) {
        Statement statement = null;
        ResultSet rs = null;
        String lookup = "SELECT COUNT(*) FROM SYS.SysTables WHERE TableName=" + quote(table.toUpperCase());
        try {
            statement = connection.createStatement();
            rs = statement.executeQuery(lookup);
            if (rs != null) {
                if (rs.next()) {
                    return (1 == rs.getInt(1));
                }
            }
        } catch (Exception x) {
            return false;
        } finally {
            close(rs);
            close(statement);
        }

        return false;
    }
    
}
