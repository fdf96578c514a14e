/*
 * Adds the 7.0 columns to L_USER, widens L_USER_ATTRIBUTE.VALUE, resets Getting Started when
 * needed, and copies each user's latest event id into a user attribute, all over one connection
 * supplied by the caller. execute runs these steps in a fixed order, and only when L_USER lacks
 * SECURE_WIPE_STATE; that column is added during the run, so a completed upgrade is skipped on
 * later calls. Schema helpers throw SQLException, which execute wraps in a RuntimeException, while
 * the JdbcTemplate steps throw Spring's unchecked exceptions, which pass through unwrapped.
 */
package com.welvolin.continuity.server.jdbc;

import com.welvolin.continuity.core.util.db.DBUtils;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;

/**
 * Upgrade database schema to support 7.0 structures.
 */

public class UpgradeToVersion7_0DbCommand extends AbstractDbCommand {

	@Override
	public void execute(final Connection connection) {
		try {
			final DatabaseMetaData metaData = connection.getMetaData();
			if (eligibleForUpgrade(metaData)) {
				log.info("Upgrading server db to version 7.0");
				upgradeUserTableToSupportEncryption(connection);
				upgradeUserTableToSupportGeolocate(connection);
				upgradeUserTableToSupportAutoRevoke(connection);
				upgradeUserTableToSupportSecureWipe(connection);
				// Widening runs before the migration below, which writes event ids as text into
				// this VALUE column.
				resizeUserAttributeValueColumn(connection);
				// reset Getting Started so we can create the default Security Officer.
				resetGettingStarted(connection);
				// use events to migrate last ids for user.
				migrateLastEventIdForUser(connection);
				log.info("Upgraded server db to version 7.0");
			}			
		} catch (SQLException e) {
			log.error(e);
			throw new RuntimeException("Unable to upgrade to version 7.0 database structure.", e);
		}
	}

	private void migrateLastEventIdForUser(final Connection connection) {
		log.info("Migrating last event id for users.");
		// Yields one row per user id above zero, holding that user's highest L_EVENT id; events 10
		// and 42 for user 5 give USER_ID 5, LAST_EVENT_ID 42.
		final List<Map<String,Object>> data = getJdbcTemplate(connection).queryForList(
			"SELECT USER_ID, MAX(ID) AS LAST_EVENT_ID FROM L_EVENT WHERE USER_ID > 0 GROUP BY USER_ID",
			new Object[0]
		);
		// With no rows the batch is skipped, so nothing is inserted.
		if (data.size() > 0) {
			// The true flag suppresses close, so the batch leaves the caller's connection open for
			// the steps that follow.
			JdbcTemplate jdbcTemplate = new JdbcTemplate(new SingleConnectionDataSource(connection, true));
			final String sql = "INSERT INTO L_USER_ATTRIBUTE(USER_ID, ATTR_ID, VALUE) VALUES(?, ?, ?)";
			jdbcTemplate.batchUpdate(
			    sql,
			    new BatchPreparedStatementSetter() {
			        public void setValues(PreparedStatement ps, int i) throws SQLException {
			        	final Map<String, Object> row = data.get(i);
			        	// The casts require the driver to return both columns as Integer; any
			        	// other numeric type throws ClassCastException here.
			        	final Integer user_id = (Integer)row.get("USER_ID");
			        	ps.setInt(1, user_id);
			        	// attribute id of the last event id
			        	ps.setInt(2, 226);
			        	final Integer last_event_id = (Integer)row.get("LAST_EVENT_ID");
						// The id is stored as a string, so user 5 with last event 42 becomes the
						// row (5, 226, "42").
						ps.setString(3, String.valueOf(last_event_id));
			        	if (log.isDebugEnabled()) {
			        		log.debug(String.format("Updating user '%s with event id '%s.", user_id, last_event_id));
			        	}
			        }

			        public int getBatchSize() {
			            // One batch covers every row, one insert per user.
			            return data.size();
			        }
			    }
			);
		}
		log.info("Migrated last event id for users.");
	}

	private void resetGettingStarted(final Connection connection) {
		// Counts L_USER rows that have a role row with ROLE_ID 6.
		int numberOfSecurityOfficers = getJdbcTemplate(connection).queryForInt(
				"SELECT COUNT(*) FROM L_USER U INNER JOIN L_USER_ROLE UR ON U.ID=UR.USER_ID WHERE UR.ROLE_ID=6",
				new Object[0]);
		// Getting Started is reset only when that count is zero.
		if (numberOfSecurityOfficers < 1) {
			DerbyProcedures.resetGettingStarted(connection);
			log.info("Reset getting started to allow creation of security officer.");
		}
	}

	private boolean eligibleForUpgrade(final DatabaseMetaData metaData) {
		// SECURE_WIPE_STATE is added by this same upgrade, so its presence marks the upgrade as
		// already applied.
		return (! DBUtils.containsColumn(metaData, "L_USER", "SECURE_WIPE_STATE"));
	}

	/**
	 * Add column to support encryption.
	 * @param con
	 * @throws SQLException
	 */
	private void upgradeUserTableToSupportEncryption(final Connection con) throws SQLException {
		DBUtils.addColumn("L_USER", "ENCRYPTION_ENABLED", "SMALLINT", "DEFAULT 0", con);
		log.info("Added columns to L_USER to support DLP encryption.");
	}

	/**
	 * Add column to support geolocate.
	 * @param con
	 * @throws SQLException
	 */
	private void upgradeUserTableToSupportGeolocate(final Connection con)
			throws SQLException {
		DBUtils.addColumn("L_USER", "GEOLOCATE_ENABLED", "SMALLINT", "DEFAULT 0", con);
		log.info("Added columns to L_USER to support DLP geolocate.");
	}
	
	/**
	 * Add columns to support Auto-Revoke.
	 * @param con
	 * @throws SQLException
	 */
	private void upgradeUserTableToSupportAutoRevoke(final Connection con)
			throws SQLException {
		DBUtils.addColumn("L_USER", "AUTOREVOKE_ENABLED", "SMALLINT", "DEFAULT 0", con);
		DBUtils.addColumn("L_USER", "AUTOREVOKE_DAYS", "SMALLINT", "DEFAULT 0", con);
		log.info("Added columns to L_USER to support DLP auto-revoke.");
	}

	/**
	 * Widen the value column of the user attribute table.
	 * @param con
	 * @throws SQLException
	 */
    private void resizeUserAttributeValueColumn(final Connection con) throws SQLException {
        Statement statement = null;
        try {
            statement = con.createStatement();
            // Produces ALTER TABLE L_USER_ATTRIBUTE ALTER VALUE SET DATA TYPE VARCHAR(10240).
            final String sql = String.format(
                    "ALTER TABLE %s ALTER %s SET DATA TYPE VARCHAR(%s)",
                    "L_USER_ATTRIBUTE", "VALUE", 10240);
            statement.execute(sql);
            // Commits the DDL explicitly on the shared connection; the finally block closes the
            // statement whether or not the ALTER succeeds.
            con.commit();
        } finally {
            DBUtils.close(statement);
        }
        log.info("Resized value column in L_USER_ATTRIBUTE table.");
	}


    private void upgradeUserTableToSupportSecureWipe(final Connection con) throws SQLException {
        // NOT NULL DEFAULT 1 gives every existing user row the value 1; the other two columns are
        // added through the overload without a constraint clause.
        DBUtils.addColumn("L_USER",
                "SECURE_WIPE_STATE", "SMALLINT", "NOT NULL DEFAULT 1", con);
        DBUtils.addColumn("L_USER",
                "STATE_UPDATE_DATE", "TIMESTAMP", con);
        DBUtils.addColumn(
                "L_USER",
                "PAIRING_ID", "VARCHAR(128)", con);

        log.info("Added columns to L_USER to record wipe status.");
}
}
