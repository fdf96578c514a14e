package com.welvolin.continuity.common.util.spring.jdbc;

import java.sql.Connection;

import javax.sql.DataSource;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.jdbc.datasource.DataSourceUtils;

/**
 * Runs a {@link DatabasePopulator} against a data source when the bean starts, so beans that
 * depend on it find the schema in place.
 */
public class DataSourceInitializer implements InitializingBean {

    private DataSource dataSource;
    private DatabasePopulator databasePopulator;

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setDatabasePopulator(DatabasePopulator databasePopulator) {
        this.databasePopulator = databasePopulator;
    }

    public void afterPropertiesSet() throws Exception {
        Connection connection = DataSourceUtils.getConnection(dataSource);
        try {
            databasePopulator.populate(connection);
        } finally {
            DataSourceUtils.releaseConnection(connection, dataSource);
        }
    }
}
