/*
 * Finds the local Google Drive sync folder by opening the SQLite configuration database that a
 * platform subclass locates and reading the stored sync root path. Resolution runs once, from a
 * field initializer during construction. After that, getFiles and isSupported check on each call
 * whether the folder exists.
 */
package com.welvolin.continuity.agent.policy.selection.shortcuts.common;

import com.welvolin.continuity.agent.policy.selection.shortcuts.Shortcut;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;
import org.springframework.util.StringUtils;
import org.sqlite.JDBC;

/**
 * Abstract class for ALL Google Drive shortcuts. To locate Google drive always
 * query Google sqlite database. These classes vary on os platform the location
 * of the google db is located.
 * 
 * 
 */
public abstract class AbstractGoogleDriveShortcut extends Shortcut {

	protected static final Logger log = Logger
			.getLogger(AbstractGoogleDriveShortcut.class);
	protected final String[] GOOGLE_DB_KNOWN_LOCATIONS = {
			"Google/Drive/user_default/sync_config.db",
			"Google/Drive/sync_config.db" };
	/**
	 * This is set while the superclass part is being constructed. So the subclass's
	 * resolveGoogleDriveDbLocation runs before the subclass's own field initializers and
	 * constructor body, and it must not depend on them.
	 */
	protected File googleDriveDirectory = resolveGoogleDriveDirectory();

	@Override
	public String getName() {
		return "GoogleDrive";
	}

	@Override
	public boolean isLeaf() {
		return false;
	}

	@Override
	public File[] getFiles() {
		if (googleDriveDirectory != null && googleDriveDirectory.exists()) {
			return new File[] { googleDriveDirectory };
		}
		return new File[] { };
	}

	@Override
	public boolean isSupported() {
		if (googleDriveDirectory != null && googleDriveDirectory.exists()) {
			return true;
		}
		return false;
	}

	/**
	 * A null result or a file that does not exist both lead to a null directory.
	 */
	protected abstract File resolveGoogleDriveDbLocation();

	private File resolveGoogleDriveDirectory() {
		log.debug("Resolve Google drive location...");
		File googleDriveDb = resolveGoogleDriveDbLocation();
		if (googleDriveDb != null && googleDriveDb.exists()) {
			log.debug("Google DB file found: "
					+ googleDriveDb.getAbsolutePath());
			String googleDriveLocation = readGoogleDriveLocationFromDB(googleDriveDb);
			// The Java literal is the four characters \\?\, and every occurrence is removed, so
			// "\\?\C:\Drive" becomes "C:\Drive".
			if (googleDriveLocation != null) {
				log.info("Resolved Google drive location: "
						+ googleDriveLocation);
				// strip the Windows long path prefix
				return new File(StringUtils.replace(googleDriveLocation, "\\\\?\\", ""));
			}
		} else {
			log.debug("Google drive database does not exist");
		}
		log.debug("Google drive location not found");
		return null;
	}

	/**
	 * Returns the first row's data_value for entry_key local_sync_root_path, or null when there is
	 * no row or anything fails. A native link error is logged as an error and other exceptions as
	 * warnings. The result set and the connection are closed in finally.
	 */
	private String readGoogleDriveLocationFromDB(File googleDriveDb) {
		String result = null;
		Connection conn = null;
		ResultSet resultSet = null;
		try {
			// The SQLite driver is registered on every call, before connecting by the database's
			// absolute path.
			DriverManager.registerDriver(new JDBC());
			conn = DriverManager.getConnection("jdbc:sqlite:"
					+ googleDriveDb.getAbsolutePath());
			resultSet = conn.createStatement()
					.executeQuery("select data_value from data where entry_key='local_sync_root_path'");
			if (resultSet.next()) {
				result = resultSet.getString(1);
			}
		} catch (UnsatisfiedLinkError ex) {
			log.error("Unable to read google drive location from db", ex);
		} catch (Exception e) {
			log.warn("Unable to read google drive location from db", e);
		} finally {
			try {
				if (resultSet != null) {
					resultSet.close();
				}
				if (conn != null) {
					conn.close();
				}
			} catch (SQLException e) {
				log.warn("Unable to close google drive jdbc resultset / connection", e);
			}
		}
		return result;
	}

}
