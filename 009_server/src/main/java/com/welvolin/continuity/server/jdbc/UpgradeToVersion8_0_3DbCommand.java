/*
 * Adds a SMALLINT SSL_ENABLED column, defaulting to 0, to L_LDAP_SERVER when the connection's
 * metadata shows the column is not already present. A SQLException from either step is logged and
 * rethrown as a RuntimeException, so the caller sees the upgrade fail.
 */
package com.welvolin.continuity.server.jdbc;

import com.welvolin.continuity.core.util.db.DBUtils;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

public class UpgradeToVersion8_0_3DbCommand extends AbstractDbCommand {

	public UpgradeToVersion8_0_3DbCommand() {
		super();
	}

	@Override
	public void execute(final Connection connection) {
		try {
			final DatabaseMetaData metaData = connection.getMetaData();
			if (eligibleForUpgrade(metaData, connection)) {
				log.info("Upgrading server db to version 8.0.3");
				addLDAPSSLColumn(connection);
				log.info("Upgraded server db to version 8.0.3");
			}			
		} catch (SQLException e) {
			log.error(e);
			throw new RuntimeException("Unable to upgrade to version 8.0.3 database structure.", e);
		}
	}

	private void addLDAPSSLColumn(final Connection connection) throws SQLException {
		DBUtils.addColumn("L_LDAP_SERVER", "SSL_ENABLED", "SMALLINT", "DEFAULT 0", connection);
	}

	private boolean eligibleForUpgrade(final DatabaseMetaData metaData,
			final Connection connection) {
		// The column's presence is the only marker, so once it exists execute does nothing.
		return (! DBUtils.containsColumn(metaData, "L_LDAP_SERVER", "SSL_ENABLED"));
	}
}
