/*
 * Makes online copies of the server's Derby database and of each user's container database under a
 * hotcopy directory that sits beside the containers data directory. A full run requires the guard
 * to report the server as blocked with zero active sessions. It then copies the server database
 * through the data source and handles every user not marked deleted. For each user it compares the
 * highest checkpoint id in the live container with the one recorded in the backup's
 * metadata.properties. It copies the database only when the two differ or a copy is forced, and
 * then records the new id. The user's keys directory is copied on every call.
 */
package com.welvolin.continuity.server.dbbackup;

import com.welvolin.continuity.core.domain.User;
import com.welvolin.continuity.core.domain.resource.UserDao;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;
import com.welvolin.continuity.core.store.ContainerUtils;
import com.welvolin.continuity.core.util.db.DBUtils;
import com.welvolin.continuity.server.brs.store.Container;
import com.welvolin.continuity.server.brs.store.ContainerManager;
import com.welvolin.continuity.server.brs.store.fp.FileProtectionStore;
import com.welvolin.continuity.server.config.ServerContinuityConfiguration;
import com.welvolin.continuity.server.guard.BRSServerGuard;
import com.welvolin.continuity.server.user.support.account.UserInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Properties;

import javax.sql.DataSource;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Simple implementation of the BackupDerbyDatabase interface
 * 
 * 
 */
public class BackupDerbyDatabaseImpl implements BackupDerbyDatabase
  {

  private final static Logger log = Logger.getLogger(BackupDerbyDatabaseImpl.class);
  /**
   * Layout under hotcopy: derby holds the server database, and containers holds the per-user
   * directories, each with a keys subdirectory and a metadata file whose checkpointid property
   * records the last copied checkpoint.
   */
  private final static String HOTCOPY = "hotcopy";
  private final static String CONTAINERS = "containers";
  private final static String DERBY = "derby";
  private final static String CHECKPOINTID = "checkpointid";
  private final static String META_DATA_FILE = "metadata.properties";
  private final static String KEYS = "keys";
  
  @Autowired
  private ContainerManager containerManager;

  @Autowired
  private DataSource dataSource;

  @Autowired
  private BRSServerGuard brsServerGuard;

  @Autowired
  private UserDao userDao;

  @Autowired
  private ServerContinuityConfiguration serverConfiguration;

  /**
   * @param containerManager
   *          the containerManager to set
   */
  public void setContainerManager(ContainerManager containerManager)
    {
    this.containerManager = containerManager;
    }

  /**
   * @param dataSource
   *          the dataSource to set
   */
  public void setDataSource(DataSource dataSource)
    {
    this.dataSource = dataSource;
    }

  /**
   * @param brsServerGuard
   *          the brsServerGuard to set
   */
  public void setBrsServerGuard(BRSServerGuard brsServerGuard)
    {
    this.brsServerGuard = brsServerGuard;
    }

  /**
   * @param userDao
   *          the userDao to set
   */
  public void setUserDao(UserDao userDao)
    {
    this.userDao = userDao;
    }

  /**
   * @param serverConfiguration
   *          the serverConfiguration to set
   */
  public void setServerConfiguration(ServerContinuityConfiguration serverConfiguration)
    {
    this.serverConfiguration = serverConfiguration;
    }

  /**
   * {@inheritDoc}
   * 
   * @see com.welvolin.continuity.server.dbbackup.BackupDerbyDatabase#backupServerAndUsersDatabases()
   */
  @Override
  public void backupServerAndUsersDatabases() throws BackupDerbyDatabaseException
    {
    // Both conditions must hold. Open sessions also produce a ServerIsNotBlockedException as the
    // cause, even when the server is blocked.
    if (!isServerBlocked() || !hasNoConnections())
      {
      throw new BackupDerbyDatabaseException(new ServerIsNotBlockedException());
      }

    log.info(String.format("Starting database backup"));

    // backup server database
    // backup all user databases
    try
      {
      // The server database comes first, so a failure there skips every user; any exception is
      // wrapped in a BackupDerbyDatabaseException.
      backupServerDatabase();
      backupUserDatabases();
      }
    catch (Exception ex)
      {
      throw new BackupDerbyDatabaseException(ex);
      }

    log.info(String.format("Completed database backup"));
    }

  private boolean hasNoConnections()
    {
    // The session count is compared with a long zero.
    return brsServerGuard.numberOfActiveSessions() == 0l;
    }

  private boolean isServerBlocked()
    {
    return brsServerGuard.isServerBlocked();
    }

  private void backupServerDatabase() throws SQLException, IOException
    {
    log.info("Backing up server database");

    File directory = getServerDatabaseBackupDirectory();
    Connection con = null;
    try
      {
      // The connection comes from the shared data source and is closed in the finally block even
      // if the backup call throws.
      con = dataSource.getConnection();
      backupDerbyDatabase(con, directory);
      }
    finally
      {
      if (con != null)
        {
        DBUtils.close(con);
        }
      }
    log.info("Backup of server database completed");
    }

  private void backupUserDatabases() throws BackupDerbyDatabaseException
    {
    List<User> users = null;
    try
      {
      users = userDao.retrieveUsers();
      // Users marked deleted are skipped. Passing false means a user whose checkpoint has not
      // moved gets no database copy, and the first failure stops the loop for the remaining users.
      for (User user : users)
        {
        if (!user.isDeleted())
          {
          backupUserDatabase(new UserInfo(user.getId(), user.getUserName()), false);
          }
        }
      }
    catch (DaoException e)
      {
      throw new BackupDerbyDatabaseException(e);
      }
    }

  /**
   * Get the CheckPoint ID.
   * 
   * @param con
   *          The connection to query, may be null.
   * @return The highest checkpoint id, -1 if there is no result, -2 if the
   *         connection is null.
   * @throws SQLException
   *           If the query fails.
   */
  private long getCheckpointId(Connection con) throws SQLException
    {
    Statement stmt = null;
    ResultSet rs = null;

    // -2 marks a missing connection, so it never equals the -1 used when no metadata file exists.
    if (con == null)
      {
      return -2l;
      }

    try
      {
      stmt = con.createStatement();
      // MAX over an empty table still returns one row whose value is SQL NULL, which getLong turns
      // into 0. The -1 branch is reached only when the query yields no row.
      rs = stmt.executeQuery("SELECT Max(CHECKPOINTID) AS ID FROM CHECKPOINTLIST");
      if (rs.next())
        {
        return rs.getLong("ID");
        }
      else
        {
        return -1l;
        }
      }
    finally
      {
      if (rs != null)
        {
        rs.close();
        }
      if (stmt != null)
        {
        stmt.close();
        }
      }
    }

  private long getUserContainerCheckpointID(UserInfo user) throws SQLException
    {
    FileProtectionStore sourceFileProtectionStore = null;
    Connection con = null;
    try
      {
      sourceFileProtectionStore = FileProtectionStore.openFileProtectionStore(
          new UserInfo(user.getUserID(), user.getUsername()), containerManager);
      // When the user's store cannot be opened, -1 is returned without opening a connection.
      if (sourceFileProtectionStore == null)
        {
        return -1l;
        }
      Container container = sourceFileProtectionStore.getContainer();
      // Query to checkpoints
      try
        {
        con = container.getConnection();
        return getCheckpointId(con);
        }
      finally
        {
        DBUtils.close(con);
        }
      }
    finally
      {
      // The container is closed and the store disposed only when the store was actually opened.
      if (sourceFileProtectionStore != null)
        {
        containerManager.closeContainer(user);
        FileProtectionStore.dispose(sourceFileProtectionStore);
        }
      }
    }

  /**
   * {@inheritDoc}
   * 
   * @see com.welvolin.continuity.server.dbbackup.BackupDerbyDatabase#backupUserDatabase(com.welvolin.continuity.server.user.support.account.UserInfo,
   *      boolean)
   */
  @Override
  public void backupUserDatabase(UserInfo user, boolean forceHotCopy) throws BackupDerbyDatabaseException
    {
    try
      {
      // Example: a source id of 42 against a recorded 42, with no forcing, skips the copy, while a
      // source id of 43 copies and records 43. A store that cannot be opened gives -1, and with no
      // metadata file the destination is also -1, so nothing is copied.
      long sourceCheckPointId = getUserContainerCheckpointID(user);
      long destinationCheckpointId = getHotCopyCheckPointID(user);

      if (!forceHotCopy && (sourceCheckPointId == destinationCheckpointId))
        {
        log.debug(String.format("User %s (%s) - Source Checkpoint ID      : %s", user.getUsername(),
            user.getUserID(), sourceCheckPointId));
        log.debug(String.format("User %s (%s) - Destination Checkpoint ID : %s", user.getUsername(),
            user.getUserID(), destinationCheckpointId));
        log.debug(String.format("User %s (%s) - Force hotcopy             : %s", user.getUsername(),
            user.getUserID(), forceHotCopy));
        log.debug(String.format("User %s (%s) - No need to backup database ", user.getUsername(), user.getUserID()));
        }
      else
        {
        log.debug(String.format("User %s (%s) - Source Checkpoint ID      : %s", user.getUsername(),
            user.getUserID(), sourceCheckPointId));
        log.debug(String.format("User %s (%s) - Destination Checkpoint ID : %s", user.getUsername(),
            user.getUserID(), destinationCheckpointId));
        log.debug(String.format("User %s (%s) - Force hotcopy             : %s", user.getUsername(),
            user.getUserID(), forceHotCopy));
        performDerbyBackup(user, sourceCheckPointId);
        }
      // The keys are copied on every call, whether or not the database was copied.
      performCertificatesBackup(user);
      }
    catch (SQLException e)
      {
      // Only SQL and I/O errors are wrapped here; the RuntimeException that
      // performCertificatesBackup can throw passes straight through.
      throw new BackupDerbyDatabaseException(e);
      }
    catch (IOException e)
      {
      throw new BackupDerbyDatabaseException(e);
      }
    }

  private void performCertificatesBackup(UserInfo user)
    {
    // Passing true creates the user's backup directory, and the keys subdirectory is created under
    // it when missing.
    File keysBackupLocation = new File(getUserDatabaseBackupDirectory(user, true), KEYS);
    if (!keysBackupLocation.exists())
      {
      keysBackupLocation.mkdirs();
      }
    try
      {
      // The source is the keys directory inside the user's live container, found with the same
      // ContainerUtils mapping used for the backup path; when it is missing, nothing is copied.
      File keysDir = new File(ContainerUtils.getContainer(this.serverConfiguration.getContainersDataDirectory()
          .getCanonicalPath(), user.getUserID()), KEYS);
      if (keysDir.exists())
        {
        // FileUtils.copyDirectory merges into the existing destination and overwrites files with
        // the same name; files that vanished from the source stay in the backup.
        FileUtils.copyDirectory(keysDir, keysBackupLocation);
        }
      }
    catch (IOException e)
      {
      // I/O errors are rethrown unchecked because this method declares no checked exceptions.
      throw new RuntimeException(e);
      }
    }

  private long getHotCopyCheckPointID(UserInfo user) throws IOException
    {
    InputStream in = null;
    Properties properties = new Properties();
    // Reading the id also creates the user's backup directory as a side effect.
    File backupLocation = getUserDatabaseBackupDirectory(user, true);
    File metadataFile = new File(backupLocation, META_DATA_FILE);
    if (metadataFile.exists())
      {
      try
        {
        in = new BufferedInputStream(new FileInputStream(metadataFile));
        properties.load(in);
        // A file without a checkpointid entry, or with a non-numeric one, makes Long.parseLong
        // throw a NumberFormatException, which is not among the exceptions caught in
        // backupUserDatabase.
        return Long.parseLong(properties.getProperty(CHECKPOINTID));
        }
      finally
        {
        IOUtils.closeQuietly(in);
        }
      }
    // With no metadata file the result is -1.
    return -1l;
    }

  /**
   * @param user
   * @param sourceCheckPointId
   * @throws BackupDerbyDatabaseException
   */
  private void performDerbyBackup(UserInfo user, long sourceCheckPointId) throws BackupDerbyDatabaseException
    {
    FileProtectionStore sourceFileProtectionStore = null;
    Connection con = null;
    log.info(String.format("Backing up user '%s' (%s) database", user.getUsername(), user.getUserID()));
    File backupLocation = getUserDatabaseBackupDirectory(user, true);
    try
      {
      sourceFileProtectionStore = FileProtectionStore.openFileProtectionStore(
          new UserInfo(user.getUserID(), user.getUsername()), containerManager);

      // When the store cannot be opened, nothing is copied and no metadata is written, yet the
      // completion message is still logged.
      if (sourceFileProtectionStore != null)
        {
        Container container = sourceFileProtectionStore.getContainer();

        con = container.getConnection();
        backupDerbyDatabase(con, backupLocation);
        // The metadata is written only after the Derby backup returns, so a failed copy keeps the
        // old id and the next run tries again.
        writeMetadata(backupLocation, sourceCheckPointId);
        }
      }
    catch (SQLException se)
      {
      throw new BackupDerbyDatabaseException(se);
      }
    catch (IOException e)
      {
      throw new BackupDerbyDatabaseException(e);
      }
    finally
      {
      if (con != null)
        {
        DBUtils.close(con);
        }
      if (sourceFileProtectionStore != null)
        {
        containerManager.closeContainer(user);
        FileProtectionStore.dispose(sourceFileProtectionStore);
        }
      }

    log.info(String.format("Backup of user %s (%s) database completed", user.getUsername(), user.getUserID()));
    }

  /**
   * @param backupLocation
   * @param sourceCheckPointId
   * @throws IOException
   */
  private void writeMetadata(File backupLocation, long sourceCheckPointId) throws IOException
    {
    OutputStream out = null;
    File metadataFile = new File(backupLocation, META_DATA_FILE);
    Properties properties = new Properties();
    // The id is stored as a decimal string so that getHotCopyCheckPointID can read it back with
    // Long.parseLong.
    properties.setProperty(CHECKPOINTID, String.valueOf(sourceCheckPointId));

    try
      {
      out = new BufferedOutputStream(new FileOutputStream(metadataFile));
      properties.store(out, "");
      out.flush();
      }
    finally
      {
      IOUtils.closeQuietly(out);
      }
    }

  /**
   * Return the users backup directory.
   * 
   * @see File
   * 
   * @param user
   *          A non-null user info.
   * @param createIfNotExist
   *          When true, create the directory if it does not exist.
   * @return A non-null file instance.
   */
  private File getUserDatabaseBackupDirectory(UserInfo user, boolean createIfNotExist)
    {
    File hotCopyDir = getHotCopyDirectory();
    File usersDir = new File(hotCopyDir, CONTAINERS);
    // The backup directory for each user uses the same ContainerUtils mapping as the live
    // containers, but rooted at hotcopy/containers.
    File databaseDir = ContainerUtils.getContainer(usersDir.getAbsolutePath(), user.getUserID());
    if (!databaseDir.exists() && createIfNotExist)
      {
      databaseDir.mkdirs();
      }
    return databaseDir;
    }

  /**
   * Return the hot copy directory.
   * 
   * @see File
   * 
   * @return A non-null file instance.
   */
  private File getHotCopyDirectory()
    {
    // The hot copy directory is a sibling of the containers data directory, so a data directory at
    // base/containers maps to base/hotcopy.
    return new File(serverConfiguration.getContainersDataDirectory().getParent(), HOTCOPY);
    }

  /**
   * Return the server backup directory, create if does not exists.
   * 
   * @see File
   * 
   * @return A non-null file instance.
   */
  private File getServerDatabaseBackupDirectory()
    {
    File hotCopyDir = getHotCopyDirectory();
    File derbyDir = new File(hotCopyDir, DERBY);
    if (!derbyDir.exists())
      {
      derbyDir.mkdirs();
      }
    return derbyDir;
    }

  /**
   * Perform database backup on supplied connection
   * 
   * @param con
   *          Connection to the database to backup.
   * @param directory
   * @throws IOException
   * @throws SQLException
   */
  private void backupDerbyDatabase(Connection con, File directory) throws IOException, SQLException
    {
    if (con == null)
      {
      // Checked before any statement is prepared; the message says container because user
      // connections come from a container.
      throw new IllegalArgumentException("Container is required");
      }

    if (directory == null)
      {
      throw new IllegalArgumentException("Directory is required");
      }

    CallableStatement cs = null;

    try
      {
      // Derby's SYSCS_BACKUP_DATABASE copies the connected database into the given directory while
      // it stays online, placing the copy in a subdirectory named after the database.
      cs = con.prepareCall("CALL SYSCS_UTIL.SYSCS_BACKUP_DATABASE(?)");
      // The canonical path resolves relative segments and can throw IOException before the
      // procedure runs.
      cs.setString(1, directory.getCanonicalPath());
      cs.execute();
      }
    finally
      {
      if (cs != null)
        {
        cs.close();
        }
      }
    }
  }
