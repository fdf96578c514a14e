package com.welvolin.continuity.server.brs.util.db;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * JDBC driver of the users' backup stores: "jdbc:welvolin:PATH" is the embedded Derby database at PATH,
 * created on first use; "jdbc:welvolin:PATH;shutdown" shuts it down.
 */
public class WelvolinDriver implements Driver
{
	public static final String PREFIX = "jdbc:welvolin:";
	private static final String SHUTDOWN = ";shutdown";

	public Connection connect(String url, Properties info) throws SQLException
	{
		if (!acceptsURL(url))
			return null;
		String path = url.substring(PREFIX.length());
		String derbyUrl = path.endsWith(SHUTDOWN)
				? "jdbc:derby:" + path.substring(0, path.length() - SHUTDOWN.length()) + ";shutdown=true"
				: "jdbc:derby:" + path + ";create=true";
		return DriverManager.getConnection(derbyUrl, info);
	}

	public boolean acceptsURL(String url)
	{
		return url != null && url.startsWith(PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
	{
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion()
	{
		return 1;
	}

	public int getMinorVersion()
	{
		return 0;
	}

	public boolean jdbcCompliant()
	{
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException
	{
		throw new SQLFeatureNotSupportedException();
	}
}
