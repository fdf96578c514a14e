package com.welvolin.continuity.core.util.db;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

import org.apache.commons.io.IOUtils;
import org.springframework.jdbc.datasource.DataSourceUtils;

/**
 * Runs SQL scripts against a data source: statements end with ';' at the end of a line, lines
 * starting with "--" are comments. The statements of one script run in one transaction.
 */
public class SqlScriptExecutor {

    private DataSource dataSource;

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void execute(File script) throws IOException, SQLException {
        InputStream in = new FileInputStream(script);
        execute(in);
    }

    /** Runs the script and closes the stream. */
    public void execute(InputStream script) throws IOException, SQLException {
        List<String> statements;
        try {
            statements = split(IOUtils.toString(script, "UTF-8"));
        } finally {
            script.close();
        }
        Connection connection = DataSourceUtils.getConnection(dataSource);
        boolean autoCommit = connection.getAutoCommit();
        try {
            connection.setAutoCommit(false);
            Statement statement = connection.createStatement();
            try {
                for (String sql : statements) {
                    statement.execute(sql);
                }
            } finally {
                DBUtils.close(statement);
            }
            connection.commit();
        } catch (SQLException e) {
            connection.rollback();
            throw e;
        } finally {
            connection.setAutoCommit(autoCommit);
            DataSourceUtils.releaseConnection(connection, dataSource);
        }
    }

    static List<String> split(String script) {
        List<String> statements = new ArrayList<String>();
        StringBuilder current = new StringBuilder();
        for (String line : script.split("\r?\n")) {
            String trimmed = line.trim();
            if (trimmed.length() == 0 || trimmed.startsWith("--")) {
                continue;
            }
            current.append(line).append('\n');
            if (trimmed.endsWith(";")) {
                String sql = current.toString().trim();
                statements.add(sql.substring(0, sql.length() - 1).trim());
                current.setLength(0);
            }
        }
        if (current.toString().trim().length() > 0) {
            statements.add(current.toString().trim());
        }
        return statements;
    }
}
