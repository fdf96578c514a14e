/*
 * Creates the agent's local database on first setup. It first scans the connection's table
 * metadata for any table in the APP schema. Only when none is found does it run four bundled SQL
 * scripts from the classpath, in a fixed order, with one commit at the end. Any failure is
 * rethrown as a SetupException. On success, setup always continues with server discovery. The data
 * source and script executor must be set before performTask runs.
 */
package com.welvolin.continuity.agent.ui.setup.task;

import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.agent.ui.setup.SetupException;
import com.welvolin.continuity.agent.ui.setup.SetupModel;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;
import com.welvolin.continuity.core.util.db.SqlScriptExecutor;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.dao.DataAccessResourceFailureException;
import org.springframework.jdbc.datasource.DataSourceUtils;

/**
 * (Task) Initializes local agent schema/data if it does not exist.
 */
public class ConfigureLocalDatabaseTask extends Task {

    private static final Logger log = Logger.getLogger(ConfigureLocalDatabaseTask.class);
    /**
     * The scripts run in this array order. Each name is resolved under the classpath bootstrap
     * package by getSqlInputStream.
     */
    private static final String[] SQL_FILES = new String[]{"agent.sql",
                                                           "scheduler.sql",
                                                           "indexes.sql",
                                                           "data.sql"};

    private DataSource dataSource;
    private SqlScriptExecutor scriptExecutor;
    private DefaultResourceLoader defaultResourceLoader = new DefaultResourceLoader();

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setScriptExecutor(SqlScriptExecutor scriptExecutor) {
        this.scriptExecutor = scriptExecutor;
    }

    @Override
    TaskInstruction performTask(SetupModel setupModel) {
        try {
            fireTaskListener.onMessage(ViewUtil.getMessage("setup.initializing"));
            if (!hasDatabaseBeenInitialised()) {
                fireTaskListener.onMessage(ViewUtil.getMessage("setup.creatingdatabase"));
                initialiseSchemaAndData();
            }
        } catch (Exception e) {
            // Every failure is wrapped into a SetupException, including the ClientException from
            // initialiseSchemaAndData and a SQLException from the metadata check.
            throw new SetupException("Unable to configure local agent database", e);
        }

        return new TaskInstruction("discoverServerTask", setupModel);
    }

    private void initialiseSchemaAndData() {
        Connection connection = null;
        try {
            log.info("Initializing database tables, indexes and seed data");
            connection = dataSource.getConnection();
            connection.setAutoCommit(false);
            for (String filename : SQL_FILES) {
                scriptExecutor.execute(getSqlInputStream(filename));
            }
            // There is a single commit after the loop. If any script throws, control jumps to the
            // catch and this commit never runs.
            connection.commit();
            log.info("Agent Database created successfuly");
        } catch (Exception e) {
            log.error("Unable to initialize database", e);
            throw new ClientException("Uable to initialise database schema and data", e);
        } finally {
            // Released in finally on both success and failure. DataSourceUtils.releaseConnection
            // ignores a null connection, which covers getConnection itself failing.
            DataSourceUtils.releaseConnection(connection, dataSource);
        }
    }

    private InputStream getSqlInputStream(String filename) {
        try {
            // For example, "data.sql" resolves to
            // classpath:/com/welvolin/continuity/agent/bootstrap/data.sql. A missing file surfaces
            // as an IOException, which is rewrapped as a RuntimeException.
            return defaultResourceLoader.getResource("classpath:/com/welvolin/continuity/agent/bootstrap/" + filename).getInputStream();
        } catch (IOException e) {
            throw new RuntimeException("Unable to stream SQL file ", e);
        }
    }

    private boolean hasDatabaseBeenInitialised() throws SQLException {
        Connection connection = dataSource.getConnection();
        ResultSet rs = null;

        boolean schemaExists = false;
        try {
            DatabaseMetaData metaData = connection.getMetaData();
            // Lists tables of every schema: null catalog, null schema pattern, the "%" name
            // pattern and null types. Column 2 of each row is TABLE_SCHEM.
            rs = metaData.getTables(null, null, "%", null);
            while (rs.next()) {
                // The comparison ignores case, so "app" and "APP" both match. The loop stops at
                // the first match.
                if (rs.getString(2).equalsIgnoreCase("APP")) {
                    schemaExists = true;
                    break;
                }
            }
        } catch (DataAccessResourceFailureException e) {
            // Only this exact message is treated as "not yet initialised". Any other resource
            // failure propagates.
            if (e.getMessage().contains("Schema 'APP' does not exist")) {
                schemaExists = false;
            } else {
                throw e;
            }

        } finally {
            // The nested finally releases the connection even when closing the result set throws.
            try {
                if (rs != null) {
                    rs.close();
                }
            } finally {
                DataSourceUtils.releaseConnection(connection, dataSource);
            }
        }
        return schemaExists;
    }
}
