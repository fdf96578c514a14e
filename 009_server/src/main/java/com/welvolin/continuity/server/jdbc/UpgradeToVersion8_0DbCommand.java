/*
 * Registers L_ATTRIBUTE row 228, named timeZone with display name Time Zone, exactly once. The
 * eligibility query counts rows with that id, so the insert runs only when the row is absent and a
 * second run does nothing.
 */
package com.welvolin.continuity.server.jdbc;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * Upgrade database schema to support 8.0 structures.
 * 
 */

public class UpgradeToVersion8_0DbCommand extends AbstractDbCommand {

	@Override
	public void execute(final Connection connection) {
		try {
			final DatabaseMetaData metaData = connection.getMetaData();
			if (eligibleForUpgrade(metaData, connection)) {
				log.info("Upgrading server db to version 8.0");
				
				createTimeZoneAttribute(connection);
				
				log.info("Upgraded server db to version 8.0");
			}			
		} catch (SQLException e) {
			log.error(e);
			throw new RuntimeException("Unable to upgrade to version 8.0 database structure.", e);
		}
	}
	
	
	private void createTimeZoneAttribute(final Connection connection) {
		getJdbcTemplate(connection).update( "INSERT INTO L_ATTRIBUTE " + 
			"(ID, DN, DISPLAY_NAME) " +
			"VALUES (228, 'timeZone', 'Time Zone')", new Object[0]);
	}

	private boolean eligibleForUpgrade(final DatabaseMetaData metaData,
			final Connection connection) {
		// A count of 0 means the attribute is missing; any other count skips the insert.
		final int attributeCount = getJdbcTemplate(connection).queryForInt( "SELECT COUNT(*) FROM L_ATTRIBUTE WHERE ID = 228", new Object[0] );
		return (attributeCount == 0);
	}
}
