package com.welvolin.continuity.agent.dao.factory;

import com.welvolin.continuity.agent.dao.dao.BackupListPLDao;
import com.welvolin.continuity.agent.dao.jdbc.BackupListPLDaoImpl;

import java.sql.Connection;

public class BackupListPLDaoFactory
{
	/**
	 * A DAO that takes a connection from the ResourceManager for each call.
	 */
	public static BackupListPLDao create()
	{
		return new BackupListPLDaoImpl();
	}

	/**
	 * A DAO that uses the given connection and never closes it.
	 */
	public static BackupListPLDao create(Connection conn)
	{
		return new BackupListPLDaoImpl(conn);
	}
}
