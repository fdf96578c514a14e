/*
 * Widens L_EVENT.HOSTNAME to VARCHAR(255) only when metadata still shows the column at length 25,
 * so a database that has already been widened is left untouched. A failure to read metadata or run
 * the ALTER is wrapped in a RuntimeException.
 */
package com.welvolin.continuity.server.jdbc;

import com.welvolin.continuity.core.util.db.DBUtils;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

public class UpgradeToVersion55DbCommand extends AbstractDbCommand {

  @Override
  public void execute(Connection conn) {
    try {
      DatabaseMetaData metaData = conn.getMetaData();
      if(!eligibleForUpgrade(metaData)) {
        return;
      }

      log.info("Upgrading server db to version 5.5");

      upgradeHostnameLength(conn);

      log.info("Upgraded server db to version 5.5");

    } catch(SQLException e) {
      log.error(e);
      throw new RuntimeException("Unable to upgrade to version 6.0 database structure.", e);
    }

  }

  private boolean eligibleForUpgrade(DatabaseMetaData metaData) {

    // Eligible while the hostname column still has the old length of 25.
    return DBUtils.containsColumn(metaData, "L_EVENT", "HOSTNAME", 25);
  }

  private void upgradeHostnameLength(Connection connection) throws SQLException {
    // The column is only lengthened, so every stored hostname still fits.
    DerbyProcedures.executeStatement(connection, "ALTER TABLE L_EVENT ALTER HOSTNAME SET DATA TYPE VARCHAR(255)");

    log.info("Upgraded hostname length to 255 in events table");
  }

}
