package com.welvolin.continuity.common.util.spring.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Creates or upgrades a database's schema and data over a connection.
 */
public interface DatabasePopulator {

    void populate(Connection connection) throws SQLException;
}
