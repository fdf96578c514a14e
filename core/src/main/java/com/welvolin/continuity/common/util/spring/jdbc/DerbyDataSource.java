package com.welvolin.continuity.common.util.spring.jdbc;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Map;
import java.util.Properties;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.jdbc.datasource.AbstractDataSource;

/**
 * A data source over a Derby database ("jdbc:derby:name"): embedded, or through a Derby network
 * server at networkServerHost:networkServerPort in network mode. serverProperties (derby.*
 * settings) and the home folder (derby.system.home) are set as system properties before the
 * first connection. With createDatabaseIfNoneExists the database is created on start;
 * {@link #destroy()} shuts an embedded database down.
 */
public class DerbyDataSource extends AbstractDataSource implements InitializingBean, DisposableBean {

    private static final String PREFIX = "jdbc:derby:";

    private String databaseUrl;
    private String username;
    private String password;
    private boolean networkMode;
    private String networkServerHost = "localhost";
    private int networkServerPort = 1527;
    private Properties serverProperties = new Properties();
    private boolean createDatabaseIfNoneExists;
    private File homeDirectory;

    public static Builder builder() {
        return new Builder();
    }

    /** Builds a started data source. */
    public static class Builder {

        private final DerbyDataSource dataSource = new DerbyDataSource();

        public Builder withUrl(String url) {
            dataSource.setDatabaseUrl(url);
            return this;
        }

        public Builder withUsername(String username) {
            dataSource.setUsername(username);
            return this;
        }

        public Builder withPassword(String password) {
            dataSource.setPassword(password);
            return this;
        }

        public Builder withHomeDirectory(File homeDirectory) {
            dataSource.homeDirectory = homeDirectory;
            return this;
        }

        public DerbyDataSource build() {
            try {
                dataSource.afterPropertiesSet();
            } catch (SQLException e) {
                throw new IllegalStateException("The Derby data source could not be started", e);
            }
            return dataSource;
        }
    }

    public void afterPropertiesSet() throws SQLException {
        if (homeDirectory != null) {
            System.setProperty("derby.system.home", homeDirectory.getAbsolutePath());
        }
        for (Map.Entry<Object, Object> entry : serverProperties.entrySet()) {
            System.setProperty((String) entry.getKey(), (String) entry.getValue());
        }
        try {
            Class.forName(networkMode ? "org.apache.derby.jdbc.ClientDriver" : "org.apache.derby.jdbc.EmbeddedDriver");
        } catch (ClassNotFoundException e) {
            throw new SQLException("The Derby driver is not on the class path", e);
        }
        if (createDatabaseIfNoneExists) {
            DriverManager.getConnection(connectUrl(";create=true"), username, password).close();
        }
    }

    /** The URL the driver is given: the network form in network mode. */
    private String connectUrl(String options) {
        String name = databaseUrl.startsWith(PREFIX) ? databaseUrl.substring(PREFIX.length()) : databaseUrl;
        String base = networkMode ? "jdbc:derby://" + networkServerHost + ":" + networkServerPort + "/" + name : PREFIX + name;
        return base + options;
    }

    public Connection getConnection() throws SQLException {
        return getConnection(username, password);
    }

    public Connection getConnection(String user, String pass) throws SQLException {
        return DriverManager.getConnection(connectUrl(""), user, pass);
    }

    /** True when the database exists (a connection without create succeeds). */
    public boolean databaseExists() {
        try {
            DriverManager.getConnection(connectUrl(""), username, password).close();
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    /** Shuts an embedded database down (Derby reports a clean shutdown as SQL state 08006). */
    public void destroy() throws SQLException {
        if (networkMode || databaseUrl == null) {
            return;
        }
        try {
            DriverManager.getConnection(connectUrl(";shutdown=true"), username, password).close();
        } catch (SQLException e) {
            if (!"08006".equals(e.getSQLState()) && !"XJ004".equals(e.getSQLState())) {
                throw e;
            }
        }
    }

    public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException {
        throw new java.sql.SQLFeatureNotSupportedException();
    }

    public String getDatabaseUrl() {
        return databaseUrl;
    }

    public void setDatabaseUrl(String databaseUrl) {
        this.databaseUrl = databaseUrl;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isNetworkMode() {
        return networkMode;
    }

    public void setNetworkMode(boolean networkMode) {
        this.networkMode = networkMode;
    }

    public String getNetworkServerHost() {
        return networkServerHost;
    }

    public void setNetworkServerHost(String networkServerHost) {
        this.networkServerHost = networkServerHost;
    }

    public int getNetworkServerPort() {
        return networkServerPort;
    }

    public void setNetworkServerPort(int networkServerPort) {
        this.networkServerPort = networkServerPort;
    }

    public Properties getServerProperties() {
        return serverProperties;
    }

    public void setServerProperties(Properties serverProperties) {
        this.serverProperties = serverProperties;
    }

    public void setCreateDatabaseIfNoneExists(boolean createDatabaseIfNoneExists) {
        this.createDatabaseIfNoneExists = createDatabaseIfNoneExists;
    }
}
