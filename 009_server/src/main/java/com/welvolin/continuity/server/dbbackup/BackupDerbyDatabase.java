package com.welvolin.continuity.server.dbbackup;

import com.welvolin.continuity.server.user.support.account.UserInfo;

import java.sql.SQLException;

/**
 * The interface to backup derby BRS database.
 *
 */

public interface BackupDerbyDatabase
  {
  /**
   * Backup the server and user databases.
   * 
   * @throws BackupDerbyDatabaseException
   *           If an error occurs backing up the databases.
   */
  public void backupServerAndUsersDatabases() throws BackupDerbyDatabaseException;

  /**
   * Backup the specified user database.
   * 
   * @param user
   *          A non-null user.
   * 
   * @param forceHotCopy
   *          When true, then create the user's hot copy database. When false,
   *          then create the user's hot copy database only if needed.
   * 
   * @throws BackupDerbyDatabaseException
   *           If an error occurs backing up the user database.
   * @throws SQLException
   *           If a database error occurs.
   */
  public void backupUserDatabase(UserInfo user, boolean forceHotCopy) throws BackupDerbyDatabaseException, SQLException;

  }
