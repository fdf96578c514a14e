/*
 * Brings the server database to version 4 in three steps. It adds CURRENT_AGENT_BUILDID to L_USER
 * and widens the display name and DN columns of L_USER and L_GROUP. It then adds SERVER_MODE_ID to
 * L_SERVER_POLICY and inserts a default feedback report setting. Additions are guarded by column
 * or row checks and skipped when already applied, while the widening runs on every call. Changes
 * go through DerbyProcedures.executeStatement, and any failure is logged and rethrown as a
 * RuntimeException.
 */
package com.welvolin.continuity.server.jdbc;

import com.welvolin.continuity.core.util.db.DBUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class UpgradeToVersion4DbCommand extends AbstractDbCommand {

	@Override
	public void execute(Connection connection) {
		try {
			upgradeUserTable(connection);
			upgradeServerPolicyTable(connection);
			upgradeSystemSettingTable(connection);
		} catch(Exception ex) {
			log.error(ex);
			throw new RuntimeException("Unable to upgrade to version 4 of continuity server", ex);
		}
	}
	
	private void upgradeUserTable(Connection conn) {
		boolean hasCurrentAgentBuildIdColumn = false;
		try {
			ResultSet rs = null;
			try {
				// Add agent build id column
				rs = conn.getMetaData().getColumns(null, null, "L_USER", "%");
				if(null != rs) {
					while(rs.next()) {
						String column = rs.getString(4);
						if(column.equalsIgnoreCase("CURRENT_AGENT_BUILDID"))
							hasCurrentAgentBuildIdColumn = true;
					}
				}
			} finally {
				DBUtils.close(rs);
			}
			
			// The metadata result set is already closed here; the column is added only when no
			// L_USER column matched CURRENT_AGENT_BUILDID.
			if(!hasCurrentAgentBuildIdColumn) {
				DerbyProcedures.executeStatement(conn, "Alter table L_USER ADD column CURRENT_AGENT_BUILDID VARCHAR(20)");
			}
			// Increase length of user and group display name and DN columns
			DerbyProcedures.executeStatement(conn, "ALTER TABLE L_USER ALTER DISPLAY_NAME SET DATA TYPE VARCHAR(512)");
			DerbyProcedures.executeStatement(conn, "ALTER TABLE L_USER ALTER DN SET DATA TYPE VARCHAR(512)");
			DerbyProcedures.executeStatement(conn, "ALTER TABLE L_GROUP ALTER DISPLAY_NAME SET DATA TYPE VARCHAR(512)");
			DerbyProcedures.executeStatement(conn, "ALTER TABLE L_GROUP ALTER DN SET DATA TYPE VARCHAR(512)");
		} catch(SQLException ex) {
			throw new RuntimeException("Unable to upgrade user table", ex);
		}
	}
	private void upgradeServerPolicyTable(Connection conn) {
		boolean hasPortableServerColumn = false;
		try {
			ResultSet rs = null;
			try {
				// Add server mode identifier to server policy table
				rs = conn.getMetaData().getColumns(null, null, "L_SERVER_POLICY", "%");
				if(null != rs) {
					while(rs.next()) {
						String column = rs.getString(4);
						if(column.equalsIgnoreCase("SERVER_MODE_ID"))
							hasPortableServerColumn = true;
					}
				}
			} finally {
				DBUtils.close(rs);
			}
			
			if(!hasPortableServerColumn) {
				// NOT NULL with DEFAULT 1 gives existing policy rows the value 1, so the
				// constraint holds for them.
				DerbyProcedures.executeStatement(conn, "Alter table L_SERVER_POLICY ADD column SERVER_MODE_ID INTEGER NOT NULL DEFAULT 1");
			}
			
		} catch(SQLException ex) {
			throw new RuntimeException("Unable to upgrade server policy table", ex);
		}
	}
	private void upgradeSystemSettingTable(Connection conn) {
        // As in version 3, the default row is inserted unless derby.skip.data.populate is "true".
        boolean populateDatabase = Boolean.parseBoolean(System.getProperty("derby.skip.data.populate"));
        if(!populateDatabase)
        {
        	boolean hasFeedbackReportSystemSettingDefault = false;
        	Statement statement = null;
        	ResultSet resultSet = null;
        	try {
        		statement = conn.createStatement();
        		// Add default feedback report setting
        		resultSet = statement.executeQuery("select * from SYSTEM_SETTINGS where name='reports.feedbackreport.enabled'");
        		if( resultSet != null && resultSet.next()) {
        			hasFeedbackReportSystemSettingDefault = true;
        		}
        		// Inserting only when no row matches keeps any existing value, including false.
        		if(!hasFeedbackReportSystemSettingDefault) {
        			DerbyProcedures.executeStatement(conn, "insert into SYSTEM_SETTINGS values('reports.feedbackreport.enabled','true')");
        		}
        	} catch (SQLException ex) {
        		throw new RuntimeException("Unable to lookup value from system settings table or set default feedback report setting", ex);
        	} finally {
        		// The result set and statement are closed here on every path, and close errors are
        		// ignored.
        		if(resultSet != null) {
        			try {resultSet.close();} catch (Exception ignore) {};
        		}
        		if(statement != null) {
        			try {statement.close();} catch (Exception ignore) {};
        		}
        	}
        }
	}
}
