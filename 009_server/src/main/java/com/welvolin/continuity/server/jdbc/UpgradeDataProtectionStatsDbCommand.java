/*
 * Recomputes each eligible user's protected data size in a background thread, reading it from the
 * user's container and writing it to L_USER. The SYSTEM_SETTINGS row
 * upgrade.protection.statistics.last.processed works as a resumable checkpoint. execute starts the
 * worker only when that row holds a number other than Integer.MAX_VALUE. The worker handles only
 * users whose ID is above the checkpoint, advances it after each user succeeds, and sets it to
 * Integer.MAX_VALUE once the whole query completes. One server connection, opened when the worker
 * is built, carries both the user updates and the checkpoint writes.
 */
package com.welvolin.continuity.server.jdbc;

import com.welvolin.continuity.core.util.db.DBUtils;
import com.welvolin.continuity.server.brs.exceptions.stdexceptions.ContainerException;
import com.welvolin.continuity.server.brs.store.Container;
import com.welvolin.continuity.server.brs.store.ContainerManager;
import com.welvolin.continuity.server.user.support.account.UserInfo;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.concurrent.Executors;

import javax.sql.DataSource;

import org.apache.commons.lang.StringUtils;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowCallbackHandler;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;

public class UpgradeDataProtectionStatsDbCommand extends AbstractDbCommand {
	private ContainerManager containerManager;
	private DataSource serverDataSource;

	public UpgradeDataProtectionStatsDbCommand(ContainerManager containerManager, DataSource serverDataSource) {
		this.containerManager = containerManager;
		this.serverDataSource = serverDataSource;
	}

	@Override
	public void execute(Connection connection) {
		try {
			if (eligibleForUpgrade(connection)) {
				// The worker's connection is taken on the calling thread when the updater is
				// built, and execute returns without waiting for the refresh to finish.
				Executors.newCachedThreadPool().submit(new DataProtectionStatsUpdater(serverDataSource));
			}
		} catch (Exception e) {
			log.error(e);
			throw new RuntimeException("Unable to upgrade server data protection statistics.", e);
		}
	}

	private boolean eligibleForUpgrade(Connection connection) {
		try {
			String value = getJdbcTemplate(connection).queryForObject("SELECT VALUE FROM SYSTEM_SETTINGS WHERE NAME = ?", String.class, new Object[] { "upgrade.protection.statistics.last.processed" });
			// For example "120" is eligible and resumes after user 120, "2147483647" marks a
			// finished refresh, and a blank value is skipped. A non-numeric value throws here and
			// is wrapped by execute.
			return StringUtils.isNotBlank(value) && Integer.parseInt(value) != Integer.MAX_VALUE;
		} catch (EmptyResultDataAccessException e) {
			// the last processed user setting is absent, so there is nothing to refresh
			return false;
		}
	}

	private class DataProtectionStatsUpdater implements Runnable {
		private Connection connection;

		public DataProtectionStatsUpdater(DataSource serverDataSource) {
			try {
				// If this fails the connection stays null and run exits at once, so no refresh
				// happens and the checkpoint is left unchanged.
				connection = serverDataSource.getConnection();
			} catch (SQLException e) {
				log.error("Unable to init data protection stats updater", e);
			}
		}

		@Override
		public void run() {
			if (connection == null) {
				return;
			}
			log.info("Refreshing data protection statistics for all users started & will be running in the background...");
			// With suppressClose set to true the template does not close the shared connection
			// after each statement; it is closed only in the finally below.
			JdbcTemplate serverTemplate = new JdbcTemplate(new SingleConnectionDataSource(connection, true));
			try {
				// The checkpoint is read once, when this SQL is built. The left join with USER_ID
				// IS NULL keeps only users that have no L_USER_ROLE row, and only undeleted users
				// with an attribute 202 row are selected.
				serverTemplate.query("SELECT ID AS USER_ID, VALUE AS USERNAME " +
						"FROM L_USER u " +
						"INNER JOIN L_USER_ATTRIBUTE a ON u.ID=A.USER_ID " +
						"LEFT OUTER JOIN L_USER_ROLE ur ON u.ID = ur.USER_ID " +
						"WHERE a.ATTR_ID=202 AND u.DELETED=0 AND ID > " + getLastProcessedUser(connection) +
						"AND ur.USER_ID IS NULL ", new RowCallbackHandler() {
					public void processRow(ResultSet rs) throws SQLException {
						UserInfo user = new UserInfo(rs.getInt(1), rs.getString(2));
						log.info(String.format("Refreshing data protection statistics for user %s (id:%s).", user.getUsername(), user.getUserID()));
						int rowsUpdated = 0;
						Exception cause = null;
						try {
							long dataProtected = getDataProtected(user);
							rowsUpdated = updateUserDataProtectedStatistics(serverTemplate, user, dataProtected);
							// Reached only when both the size query and the update succeed. A
							// failing user is logged and skipped, and a later successful user
							// moves the checkpoint past it.
							updateLastProcessedUser(connection, Integer.toString(user.getUserID()));
						} catch (Exception e) {
							cause = e;
						} finally {
							if (cause != null) {
								log.error(String.format("Error, refreshing data protection statistics for user %s (id:%s).", user.getUsername(), user.getUserID()), cause);
							} else if (rowsUpdated > 0) {
								log.info(String.format("Done refreshing data protection statistics for user %s (id:%s).", user.getUsername(), user.getUserID()));
							} else {
								// No exception but zero updated rows means no L_USER row matched
								// the ID.
								log.warn(String.format("Error, refreshing data protection statistics for user %s (id:%s).", user.getUsername(), user.getUserID()));
							}
						}
					}
				});
				// Skipped when the query fails with a DataAccessException, so the checkpoint keeps
				// the last finished user and a later execute resumes from there.
				updateLastProcessedUser(connection, Integer.toString(Integer.MAX_VALUE));
			} catch (DataAccessException e) {
				log.error("Unable to refresh data protection statistics", e);
			} finally {
				try {
					connection.close();
				} catch (SQLException ex) { }
			}
			log.info("Done refreshing data protection statistics for all users.");
		}

		private long getDataProtected(UserInfo user) throws ContainerException, SQLException {
			// Each open is paired with closeContainer in the finally, including when the size
			// query throws.
			Container container = containerManager.openContainer(user);
			if (container == null) {
				String message = String.format("The container does not exist or the folder structure is incorrect for user %s (id:%s).", user.getUsername(), user.getUserID());
				log.warn(message);
				throw new RuntimeException(message);
			}
			Connection connection = null;
			SingleConnectionDataSource dataSource = null;
			try {
				connection = container.getConnection();
				dataSource = new SingleConnectionDataSource(connection, false);
				SimpleJdbcTemplate containerTemplate = new SimpleJdbcTemplate(dataSource);
				// Sums the SIZE column of the container's FILECHECKPOINTS table; this total
				// becomes the user's ORIGINAL_FILE_BACKUP_SIZE.
				return containerTemplate.queryForLong("SELECT SUM(SIZE) AS TOTAL_ORIGINAL_SIZE FROM FILECHECKPOINTS");
			} finally {
				containerManager.closeContainer(user);
				DBUtils.close(connection);
				if (dataSource != null) {
					dataSource.destroy();
				}
			}
		}

		private int updateUserDataProtectedStatistics(JdbcTemplate serverTemplate, UserInfo user, long dataProtected) {
			return serverTemplate.update("UPDATE L_USER SET ORIGINAL_FILE_BACKUP_SIZE=? WHERE ID=?", new Object[] { dataProtected, user.getUserID() });
		}

		private int getLastProcessedUser(Connection connection)  {
			// Runs only after eligibleForUpgrade has accepted the value as a number, so the int
			// parse succeeds here.
			return getJdbcTemplate(connection).queryForInt("SELECT VALUE FROM SYSTEM_SETTINGS WHERE NAME = ?", new Object[] { "upgrade.protection.statistics.last.processed" });
		}

		private void updateLastProcessedUser(Connection connection, String userId) {
			DerbyProcedures.updateSetting(connection, "upgrade.protection.statistics.last.processed", userId);
		}
	}
}
