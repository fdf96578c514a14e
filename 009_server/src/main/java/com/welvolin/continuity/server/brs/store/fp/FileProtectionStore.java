package com.welvolin.continuity.server.brs.store.fp;

import com.welvolin.continuity.core.domain.ShortcutMappings;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.IllegalFileVersionException;
import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.welvolin.continuity.core.net.shared.DirHeader;
import com.welvolin.continuity.core.net.shared.HeaderFactory;
import com.welvolin.continuity.core.net.shared.Version;
import com.welvolin.continuity.core.store.StoredFileTotal;
import com.welvolin.continuity.core.util.Hex;
import com.welvolin.continuity.core.util.db.ResultSetIterator;
import com.welvolin.continuity.server.brs.exceptions.stdexceptions.ContainerException;
import com.welvolin.continuity.server.brs.exceptions.stdexceptions.ContainerInvalidStateException;
import com.welvolin.continuity.server.brs.exceptions.stdexceptions.FileProtectionStoreException;
import com.welvolin.continuity.server.brs.io.exceptions.DiskSpaceException;
import com.welvolin.continuity.server.brs.io.exceptions.QuotaSpaceException;
import com.welvolin.continuity.server.brs.store.Container;
import com.welvolin.continuity.server.brs.store.ContainerManager;
import com.welvolin.continuity.server.brs.store.fp.db.AddFileProcedure;
import com.welvolin.continuity.server.brs.store.fp.db.AddFolderProcedure;
import com.welvolin.continuity.server.brs.store.fp.db.CheckpointListTable;
import com.welvolin.continuity.server.brs.store.fp.db.EraseFileProcedure;
import com.welvolin.continuity.server.brs.store.fp.db.FileCheckPointsTable;
import com.welvolin.continuity.server.brs.store.fp.db.FilesTable;
import com.welvolin.continuity.server.brs.store.fp.db.FolderCheckPointsTable;
import com.welvolin.continuity.server.brs.store.fp.db.FoldersTable;
import com.welvolin.continuity.server.brs.store.fp.db.GetFileProcedure;
import com.welvolin.continuity.server.brs.store.fp.db.GetFileVersionProcedure;
import com.welvolin.continuity.server.brs.store.fp.db.GetShortcutMappingsProcedure;
import com.welvolin.continuity.server.brs.store.fp.db.ListCheckpointFilesProcedure;
import com.welvolin.continuity.server.brs.store.fp.db.ListCheckpointFoldersProcedure;
import com.welvolin.continuity.server.brs.store.fp.db.ListCheckpointItemsProcedure;
import com.welvolin.continuity.server.brs.store.fp.db.ListFileVersionsProcedure;
import com.welvolin.continuity.server.brs.store.fp.db.ListMatchingFilesProcedure;
import com.welvolin.continuity.server.brs.store.fp.db.ListRestoreFilesProcedure;
import com.welvolin.continuity.server.brs.store.fp.db.ShortcutMappingsTable;
import com.welvolin.continuity.server.brs.store.fp.db.StoreShortcutMappingsProcedure;
import com.welvolin.continuity.server.brs.store.fp.db.TableListTable;
import com.welvolin.continuity.server.brs.store.fp.db.TransitStoreTable;
import com.welvolin.continuity.server.brs.store.fp.util.ContainerMigrator;
import com.welvolin.continuity.server.brs.store.fp.util.RegexToSqlLikeConverter;
import com.welvolin.continuity.server.brs.util.RestoreSetIterator;
import com.welvolin.continuity.server.brs.util.db.DBM;
import com.welvolin.continuity.server.migration.ContainerPathsInvalidException;
import com.welvolin.continuity.server.migration.ReverseShortcutPathDataMigrator;
import com.welvolin.continuity.server.user.support.account.AccountManager;
import com.welvolin.continuity.server.user.support.account.UserInfo;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.util.Assert;

/**
 * Per-user store of backed-up files and folders, kept in one container. Metadata lives in the
 * container's SQL tables, file contents under the data folder, and uploads in progress under the
 * transit folder, tracked by the TransitStore table.
 */
public class FileProtectionStore
{
	private static final String	        DATA						       = "data";				                    // Folder where all data files are
	private static final String	        TRANSIT						       = "transit";                                 // Folder where all in-transit files are.
    public static final String          FILE_PROTECTION_STORE_VERSION_KEY  = "fileProtectionStoreVersion";
    public static final String          FILE_PROTECTION_STORE_3_0_0_VERSION= "3.0.0";
    public static final String          FILE_PROTECTION_STORE_4_0_0_VERSION= "4.0.0";
    public static final String          FILE_PROTECTION_STORE_4_5_0_VERSION= "4.5.0";
    /**
     * CURRENT is an alias of the 4.5.0 value. createNewContainer writes the 4.5.0 constant
     * directly, so changing CURRENT alone does not change what new containers are stamped with.
     */
    public static final String          FILE_PROTECTION_STORE_CURRENT_VERSION= FILE_PROTECTION_STORE_4_5_0_VERSION;
    public static final String          FILE_PROTECTION_STORE_UNKNOWN_VERSION = "unknown";
    private static final String         SHORTCUT_PATHS_REVERSE_MIGRATED    = "shortcutPathsReverseMigrated";
    private static final String         CONTAINER_INVALID                  = "invalid";



    /**
     * TABLES, SQL and INDEXES are parallel arrays that createNewContainer reads by the same index.
     * Entry i of each must describe the same table, and all three must have the same length. A new
     * table goes in at the same position in all three.
     */
    private static final String[]       TABLES                             =
  		new String[] {
  				  "Folders",
  				  "Files",
  				  "CheckPointList",
  				  "FileCheckpoints",
  				  "FolderCheckpoints",
  				  "TransitStore",
                  "ShortcutMappings",
  			};

  	private static final String[]       SQL                                =
  		new String[] {
  				  "CREATE TABLE Folders(ID    INT           NOT NULL GENERATED ALWAYS AS IDENTITY PRIMARY KEY,Path  VARCHAR(1024) NOT NULL,Level INT           NOT NULL)",
  				  "CREATE TABLE Files (ID     INT          NOT NULL GENERATED ALWAYS AS IDENTITY PRIMARY KEY,Folder INT          NOT NULL,Name   VARCHAR(256) NOT NULL)",
  				  "CREATE TABLE CheckPointList(ID              INT       NOT NULL GENERATED ALWAYS AS IDENTITY PRIMARY KEY,CheckPointID    INT       NOT NULL,DateTime        TIMESTAMP NOT NULL,EncryptionKeyID VARCHAR(64))",
  				  "CREATE TABLE FileCheckPoints (ID           INT      NOT NULL GENERATED ALWAYS AS IDENTITY PRIMARY KEY,CheckPointID INT      NOT NULL,File         INT      NOT NULL,Size         BIGINT   NOT NULL,Signature    CHAR(32) NOT NULL,SignatureHash CHAR(32),Version      INT      NOT NULL,Parent       INT      NOT NULL,FileSize     BIGINT   NOT NULL,Compressed   CHAR,Deleted      CHAR,CreatedDate TIMESTAMP,ModifiedDate TIMESTAMP)",
  				  "CREATE TABLE FolderCheckPoints (ID           INT  NOT NULL GENERATED ALWAYS AS IDENTITY PRIMARY KEY,CheckPointID INT  NOT NULL,Folder       INT  NOT NULL,Deleted      CHAR DEFAULT 'N',Flag         CHAR DEFAULT ' ')",
  				  "CREATE TABLE TransitStore (ID  INT NOT NULL GENERATED ALWAYS AS IDENTITY PRIMARY KEY,URI VARCHAR(1024) NOT NULL)",
                  "CREATE TABLE ShortcutMappings (ID          INT           NOT NULL GENERATED ALWAYS AS IDENTITY PRIMARY KEY,CheckPointID INT           NOT NULL,Shortcut     VARCHAR(4096) NOT NULL,Path         VARCHAR(4096) NOT NULL)",
  			};

  	private static final String[][]     INDEXES                            =
  		new String[][] {
  				  FoldersTable.INDEXES,
  				  FilesTable.INDEXES,
  				  CheckpointListTable.INDEXES,
  				  FileCheckPointsTable.INDEXES,
  				  FolderCheckPointsTable.INDEXES,
  				  TransitStoreTable.INDEXES,
                  ShortcutMappingsTable.INDEXES,
  			};

	private static Logger               log                             = Logger.getLogger (FileProtectionStore.class);

	private Container                   container                       = null;

	/*
	 * Class: stored file
	 */
	public static class StoredFile
	{
		/**
		 * Result of get: the rebuilt header, the data file inside the container, and the size and
		 * signature read from the database row.
		 */
		public BackupFileHeader header;
		public File             file;
		public long             filesize;
		public byte []          signature;

		public StoredFile ( BackupFileHeader header, File file, long filesize, byte [] signature )
		{
			this.header = null;
			this.file = null;
			this.filesize = 0;
			this.signature = new byte [0];

			// Fields take the arguments as given, nulls included; the defaults set just above do
			// not survive.
			this.header = header;
			this.file = file;
			this.filesize = filesize;
			this.signature = signature;
		}
	}
	
	/**
	 * Creates a {@link FileProtectionStore} when one doesn't exist.
	 * 
	 * @param user
	 * 		  the user information.
	 * @param containerManager
	 *        the manager of containers
	 * @return the newly created {@link FileProtectionStore}, or null if it could not be created
	 */
	public static FileProtectionStore createFileProtectionStore (final UserInfo user, final ContainerManager containerManager)
	{
	  // Failures are logged and null is returned, so callers must check the result.
	  FileProtectionStore store = null;
	  try
	  {
	    store = new FileProtectionStore(user, containerManager, true);
	
	  } catch (FileProtectionStoreException e) {
      log.error(e);
		// Falls through: do nothing
	  }
	  return store;
	}
	
	/**
     * Opens an existing a {@link FileProtectionStore} for a provided user in a specified container directory.
     * 
     * @param user
     *        the user information.
     * @param containerManager
     *        the manager of containers.
     * @return the newly opened {link FileProtectionStore}, or null if it could not be opened.
     *         This object must be disposed of using {@link #dispose(FileProtectionStore)}.
     */
    public static FileProtectionStore openFileProtectionStore(final UserInfo user, final ContainerManager containerManager)
    {
        FileProtectionStore store = null;
        try
        {

            // Null on failure, after logging. A non-null store holds a container that dispose
            // releases.
            store = new FileProtectionStore(user, containerManager, false);
        }
        catch (final FileProtectionStoreException x)
        {
            log.error("Failed to open file protection store", x);
        }
        return store;
    }
    
    /**
     * Removes the container from the system.
     * <p>
     * Note that the existence of the container is not checked. A representation of the container is obtained and then
     * the container is removed.
     * 
     * @param user
     *        the user information
     * @param containerManager
     *        the manager of containers
     * @throws FileProtectionStoreException
     *         if the container should have been removed but was not
     */
    public static void removeFileProtectionStore(final UserInfo user, final ContainerManager containerManager) throws FileProtectionStoreException
    {
        try
        {
            // Existence is not checked first. A ContainerException from the manager is wrapped.
            containerManager.removeContainer(user);
            log.info(String.format("The container for user with id '%s' and username '%s' has been removed.", user.getUserID(), user.getUsername()));
        }
        catch (ContainerException e)
        {
            throw new FileProtectionStoreException(e);
        }
    }

    /**
     * Clears the file protection store for the specified user. This method will
     * remove all data associated with the file protection store.
     * 
     * @param user
     *            the user information.
     * @param containerManager
     *            the manager of containers
     * @throws FileProtectionStoreException
     *             if any failure occurs during clearing
     */
    public static void clearFileProtectionStore(final UserInfo user, final ContainerManager containerManager) throws FileProtectionStoreException
    {
        // The store returned by createFileProtectionStore is discarded, so a failure to recreate
        // is only logged and this method still returns normally.
        removeFileProtectionStore(user, containerManager);
        createFileProtectionStore(user, containerManager);
        log.info(String.format("The container for user with id '%s' and username '%s' has been cleared.", user.getUserID(), user.getUsername()));
    }
	
	/**
	 * Creates an instance of {@link FileProtectionStore}. A user store will be created only if that container doesn't exist.
	 * 
	 * @param user
	 *        the user information.
     * @param containerManager
     *        the manager of containers.
	 * @param createAlways
	 *        whether to create a container if one doesn't exist
	 * @throws FileProtectionStoreException
	 *         if
	 *         <ul>
	 *         <li>a container does not exist <li>the container is not valid
	 *         </ul>
	 */
	private FileProtectionStore (final UserInfo user, final ContainerManager containerManager, final boolean createAlways) throws FileProtectionStoreException
	{
		try
		{

			// Try to retrieve the container from the cache
			if ((container = containerManager.getCachedContainer(user)) == null)
			{
			    // The container is not in the cache, so let's try to open it 
			    // (if it already exists) or create it (if specified)...	
			    if (containerManager.containerExists(user))
			    {
			        // Only containers opened from disk go through the structure migration; a
			        // container taken from the cache skips it.
			        container = openExistingContainer(user, containerManager);
			    }
			    else
			    {
			        if (createAlways)
			        {
			            container = createNewContainer(user, containerManager);
			        }
			        else
			        {
			            // Without createAlways, a missing container is an error, so
			            // openFileProtectionStore never creates one.
			            throw new FileProtectionStoreException(String.format("The container for user with id '%d' and user name '%s' does not exist.", user.getUserID(), user.getUsername()));
			        }
			    }
			}
			else if ( ! containerManager.containerExists(user))
			{
			    throw new FileProtectionStoreException(String.format("The container for user with id '%d' and user name '%s' does not exist.", user.getUserID(), user.getUsername()));
			}
		}
		catch (final Exception x)
		{
			// Pass through FileProtectionStoreException otherwise wrap other exceptions with FileProtectionStoreException
			if (x instanceof FileProtectionStoreException) {
				throw (FileProtectionStoreException) x;
			} else {
				throw new FileProtectionStoreException(x);
			}
		}
	}


	private Container openExistingContainer(final UserInfo user, final ContainerManager containerManager) throws ContainerException, SQLException
	{
	    Container result = containerManager.openContainer(user);
	    
	    // Migrate the structure of an existing container if needed
	    ContainerMigrator containerMigrator = new ContainerMigrator();
	    containerMigrator.migrateContainerStructureIfNecessary(result);
	    
        return result;
	}

	private Container createNewContainer(final UserInfo user, final ContainerManager containerManager) throws ContainerException
	{
	    // Create & open the container store
        containerManager.createContainer(user);
        Container result = containerManager.openContainer(user);
        // Always set the version of the file protection store when creating a new one
        result.setMetadataValue(FILE_PROTECTION_STORE_VERSION_KEY,  FILE_PROTECTION_STORE_4_5_0_VERSION);

        // Create the tables
        for (int i = 0; i<TABLES.length; i++)
        {
            result.createSQLCollection(
                    TABLES[i],
                    SQL[i],
                    INDEXES[i],
                    new String[0]);
        }
        
        // Create a list of created tables
	    Connection connection = null;
	    Statement s = null;
	    try
	    {
	    	// The container is opened a second time, and result now refers to this later handle,
	    	// which is the one returned.
	    	result = containerManager.openContainer(user);
            connection = result.getConnection();
            // TableList is filled only when it does not exist yet, so the names are written once
            // per container.
            if (!DBM.exists(connection, "TableList"))
            {
	            s = connection.createStatement();
	            s.execute(TableListTable.CREATE);
	            
	            for (String tablename : TABLES)
	            {
	            	// Names come only from the TABLES constant, so the concatenated statement only
	            	// ever holds those fixed values.
	            	s.executeUpdate("INSERT INTO TableList (Name) VALUES ('" + tablename + "')");
	            }
            }
            
            log.info(String.format("A container has been created for user with id '%s' and username '%s'.", user.getUserID(), user.getUsername()));

	    } catch (Exception x) {
	    	// A failure while writing TableList is only logged. The container is still returned,
	    	// and the tables created above stay in place.
	    	log.error(x);
	    	// Don't forward. Not a fatal error
	    } finally {
	    	DBM.close(s);
	    	DBM.close(connection);
	    }
	    return result;
	}

	/**
	 * Returns the container.
	 * 
	 * @return the container.
	 */
	public Container getContainer()
	{
		return container;
	}

    /**
     * Performs a reverse migration of the shortcut paths for the container's SHORTCUT table.
     * 
     * This operation will be performed only if the shortcut paths are not already reverse migrated for this container.
     * 
     * @param shortcutMappings The preference shortcuts
     * @param user The owner of the container.
     * @throws FileProtectionStoreException Thrown if an error occurs while performing the reverse migration of the shortcut paths.
     * @throws ContainerInvalidStateException Thrown if the container paths are invalid for the migration.
     * In that case the container is marked as invalid.
     * 
     */
    public void reverseMigrateShortcutPaths(ShortcutMappings shortcutMappings, UserInfo user) throws FileProtectionStoreException
    {
        Assert.notNull(shortcutMappings, "The shortcut mappings must be specified");
        Assert.notNull(user, "The user must be specified");

        // The metadata flag makes the migration run at most once per container. It is written only
        // after migrate returns, so a failed run is attempted again on the next call.
        if (shortcutPathsReverseMigrated())
        {
            return;
        }

        Connection connection = null;
        try
        {
            log.info(String.format("Reverse migrating shortcut paths for '%s'\n%s", user.getUsername(), shortcutMappings));
            connection = container.getConnection();
            ReverseShortcutPathDataMigrator reverseShortcutPathDataMigrator = new ReverseShortcutPathDataMigrator(connection);
            // If the container paths are invalid, the container will be marked as invalid.
            reverseShortcutPathDataMigrator.migrate(shortcutMappings);

            markShortcutPathsReverseMigrated();
        }
        catch (ContainerPathsInvalidException e)
        {
            log.error(shortcutMappings);
            // The invalid flag is written before throwing, so isContainerInvalid reports it from
            // then on. The migrated flag stays unset.
            markContainerAsInvalid();
            
            throw new ContainerInvalidStateException("An error occurred while performing a reverse migration of the shortcut paths.", e);
        }
        catch (Exception e)
        {
            log.error(shortcutMappings);
            throw new FileProtectionStoreException("An error occurred while performing a reverse migration of the shortcut paths.", e);
        }
        finally
        {
            DBM.close(connection);
        }
    }
    
    public Boolean isContainerInvalid()
    {
        // Flags are stored as the strings "true" and "false". A missing key falls back to "false",
        // and Boolean.valueOf reads any value other than "true" (ignoring case) as false.
        String containerInvalid = this.container.getMetadataValue(CONTAINER_INVALID, Boolean.FALSE.toString());
        return Boolean.valueOf(containerInvalid);
    }

    private void markContainerAsInvalid()
    {
        this.container.setMetadataValue(CONTAINER_INVALID, Boolean.TRUE.toString());
    }

    private Boolean shortcutPathsReverseMigrated()
    {
        String shortcutsMigrated  = this.container.getMetadataValue(SHORTCUT_PATHS_REVERSE_MIGRATED, Boolean.FALSE.toString());
        return Boolean.valueOf(shortcutsMigrated);
    }

    private void markShortcutPathsReverseMigrated()
    {
        this.container.setMetadataValue(SHORTCUT_PATHS_REVERSE_MIGRATED, Boolean.TRUE.toString());
    }

    public int storeShortcutMappings(CheckPoint checkpoint, ShortcutMappings shortcutMappings) throws FileProtectionStoreException
	{
		int mappingsStored = 0;
		
		Assert.notNull(checkpoint, "The checkpoint must be specified");
		Assert.notNull(shortcutMappings, "The shortcut mappings must be specified");
		
		Connection connection = null;
		boolean autocommit = true;
		try
		{
			connection = container.getConnection();
			
			// Turn autocommit off (so that we can rollback if needed)
			autocommit = connection.getAutoCommit();
			DBM.setAutoCommit(connection, false);

			StoreShortcutMappingsProcedure procedure = new StoreShortcutMappingsProcedure(connection);
			mappingsStored = procedure.execute(checkpoint, shortcutMappings);
			connection.commit();
		}
		catch (Exception x)
		{
			throw new FileProtectionStoreException(x);
		}
		finally
		{
		    // After a successful commit there is nothing left to roll back. This only undoes work
		    // when an exception skipped the commit.
		    DBM.rollback(connection);
			DBM.setAutoCommit(connection, autocommit);
			DBM.close(connection);
		}
		
		return mappingsStored;
	}
	
	public ShortcutMappings getShortcutMappings(Long checkpointID) throws FileProtectionStoreException
	{
	    // A null checkpointID fails with a NullPointerException on unboxing before the assertion
	    // can report. Zero and negative IDs fail the assertion with IllegalStateException.
	    Assert.state(checkpointID > 0, "The checkpoint must be specified");

	    ShortcutMappings result = null;
	    Connection connection = null;
	    try
		{
			connection = container.getConnection();
			
			GetShortcutMappingsProcedure procedure = new GetShortcutMappingsProcedure(connection);
			result = procedure.execute(checkpointID);
			connection.commit();
		}
		catch (Exception x)
		{
			throw new FileProtectionStoreException(String.format("Unable to get the shortcut mappings for checkpoint %s", checkpointID), x);
		}
		finally
		{
            DBM.rollback(connection);
			DBM.close(connection);
		}

		return result;
	}


	/**
	 * Adds a file, its signature and its contents to the store for a specific time.
	 * 
	 * @param header
	 *        the file header.
	 * @param file
	 *        the file with the contents to store.
	 * @param signature
	 *        the file signature.
	 * @param currentSignatureHash
	 * 		  the current file signature hash
	 * @param previousSignatureHash
	 * 		  the previous file signature hash
	 * @param ticket
	 *        the ticket passed to the container when storing
	 * @param accountManager
	 *        the account manager passed to the container when storing
	 * @exception FileProtectionStoreException
	 *            any error has occurred
	 */
	public void put(
			final BackupFileHeader header,
			final File             file,
			final byte[]           signature,
			final byte[]           currentSignatureHash,
			final byte[]           previousSignatureHash,
			final long             ticket,
			final AccountManager   accountManager
			) throws FileProtectionStoreException, QuotaSpaceException, DiskSpaceException, IllegalFileVersionException
	{
		// Validate header
		if (header == null) {
			throw new FileProtectionStoreException("Invalid header");
		}

		String folder   = header.getDirectory();
		String filename = header.getFilename();
		Version version = header.getVersion();
		CheckPoint  checkpoint = header.getCheckpoint();

		// Validate file
		if ((file == null) || (file.exists() == false) || (file.isFile() == false)) {
			throw new FileProtectionStoreException("Invalid file");
		}

		// Validate folder and filename
		if ((folder == null) || (folder.trim().length() == 0)) {
			throw new FileProtectionStoreException("Invalid file/folder path");
		}
		// The trimmed filename is used only for this check. The procedure receives the header
		// itself, not this local.
		if ((filename == null) || ((filename = filename.trim()).length() == 0)) {
			throw new FileProtectionStoreException("Invalid file name");
		}

		// Validate version and checkpoint
		if (version == null) {
			throw new FileProtectionStoreException("Invalid file version");
		}
		if (checkpoint == null) {
			throw new FileProtectionStoreException("Invalid file checkpoint");
		}

		Connection          connection = null;
		String              location   = null;
		AddFileProcedure	procedure  = null;
		boolean autocommit    = true;
		// Only SQLException and ContainerException are wrapped here. Quota, disk space and file
		// version exceptions propagate as they are, and the finally block rolls back in every
		// case.
		try
		{
			connection = container.getConnection();
			// The procedure hands back the location under DATA where the contents must be stored,
			// so the database row and the file path come from the same call.
			procedure  = new AddFileProcedure(connection);

			// Turn autocommit off (so that we can rollback if needed)
			autocommit = connection.getAutoCommit();
			// The metadata row, the data copy and the transit cleanup all run with autocommit off
			// and are committed together at the end. If storing the data fails, the rollback in
			// finally removes the metadata, so the database does not keep a location whose file
			// was not written.
			DBM.setAutoCommit(connection, false);

			/*
			 * Start by saving the file metadata on the database. We make this
			 * operation transactionary so that we can recover if anything fails.
			 */
			location = procedure.execute(header, file.length(), signature,
					                     currentSignatureHash,
                                         previousSignatureHash,
			                             false);

			/*
			 * If we reach this point, we were able to insert the database
			 * metadata for this file version. Now we try to store the data safely
			 * on disk. We will roll-back the DB anyway if we don't succeed.
			 */
			container.store(file, DATA, location, ticket, accountManager);

			/*
			 * Finally, delete the temporal file from transit. Note: we cannot 
			 * use the location for the transit file because it is not known by 
			 * the FP at this time.
			 * If we don't erase entries on the transit area table, it will grow 
			 * out of control.
			 */
			this.removeTransitFile(header.getPath());
			
			// Success. Commit
			connection.commit();
		}
		catch (SQLException x)
		{
			throw new FileProtectionStoreException(x);
		}
		catch (ContainerException x) {
			throw new FileProtectionStoreException(x);
		}
		finally
		{
			// Normally, this code doesn't do anything because we will have an
			// empty transaction if we reached this place
			DBM.rollback(connection);

			// Restore auto commit and close connection
			DBM.setAutoCommit(connection, autocommit);
			DBM.close(connection);
		}
	}

	/**
	 * @param directory the folder
	 * @param filename  the name of the file
	 * @param version   the file version to look for (null means that no version number is specified)
	 *
	 * @return If the file is found, the corresponding file object is returned.
	 *         If null is returned, the file doesn't exists or an
	 *         error was produced.
	 *
	 * @exception FileProtectionStoreException If any error occurs
	 */
	public StoredFile get (String directory, String filename, Version version) throws FileProtectionStoreException
	{
		// Validate folder and filename
		if ((directory == null) || ((directory = directory.trim()).length() == 0))
		{
			throw new FileProtectionStoreException("Invalid file/folder path");
		}
		if ((filename == null) || ((filename = filename.trim()).length() == 0)) 
		{
			throw new FileProtectionStoreException("Invalid file name");
		}

		// Locate file definition on the FP's DB
		Connection connection = null;
		try
		{
			connection = container.getConnection();
			GetFileProcedure procedure = new GetFileProcedure (connection);
			GetFileProcedure.Record record = procedure.get (directory, filename, version);
			// No matching row, a missing data file and any exception all end in null, so a null
			// result does not tell these apart. Only the argument checks above throw.
			if (record == null)
			{
				return null;
			}

			// The file was located in the database. Retrieve the actual 
			// file from the container
			File file = null;
			// A database row alone is not enough. A row whose data file is gone or is not a
			// regular file gives null rather than a StoredFile without contents.
			if (	((file = container.retrieve (DATA, record.location)) == null) 
					||
					(file.exists ( ) == false)
					||
					(file.isFile ( ) == false))
			{
				return null;
			}

			return new StoredFile(
				HeaderFactory.createBackupFileHeader(directory, filename, record.version, record.checkpoint, record.attributes),
				file,
				record.size,
				record.signature
				);
		}
		catch (Exception x)
		{
			log.warn(x);
		}
		finally
		{
			// Close connection
			DBM.close (connection);
		}

		// Function will fail if we reached this place
		return null;
	}

	/**
	 * @param directory the folder
	 * @param filename  the name of the file
	 * @param start     the minimum file version to look for
	 * @param end       the maximum file version to look for
	 *
	 * @return If the file is found, the corresponding files are returned.
	 *         null is returned if an error occurs.
	 *
	 * @exception FileProtectionStoreException If any error occurs
	 */
	@SuppressWarnings("unchecked")
	public RestoreSetIterator getall (String directory, String filename, Version start, Version end) throws FileProtectionStoreException
	{
		// Validate folder and filename
		if ((directory == null) || ((directory = directory.trim()).length() == 0))
		{
            throw new FileProtectionStoreException("Invalid file/folder path");
		}
		// Unlike the directory, the filename is not trimmed, so surrounding spaces take part in
		// the lookup.
		if ((filename == null) || (filename.length() == 0))
		{
            throw new FileProtectionStoreException("Invalid file name");
		}

		// Locate all file versions definition in the FP's DB
		Connection connection = null;
		try
		{
			// This method closes the connection in finally, even after getall returned its
			// iterator. The list methods further down close it only on failure.
			connection = container.getConnection();
			GetFileProcedure procedure = new GetFileProcedure(connection);

			return procedure.getall(this, directory, filename, start, end);
		}
		catch (Exception x)
		{
			// Errors are logged as warnings and become a null result, not an exception.
			log.warn(x);
		}
		finally
		{
			// Close connection
			DBM.close(connection);
		}
		return null;
	}

	public File getfile (long folder, long file, Version version) throws FileProtectionStoreException
	{
		try
		{
			// Generate file system location based on the file and folder ID
			String location = FileProtectionStore.getLocation( folder, file, version.getFileExtension());
			// The version must not be null. The location is rebuilt from the IDs and the version's
			// extension through getLocation, so it must match the path the file was stored under.
			return container.retrieve ( DATA, location );
		}
		catch (ContainerException x)
		{
			throw new FileProtectionStoreException(x);
		}
	}

	public Version getVersion (String directory, String specialDirectory, String filename)
	{
		// Validate folder and filename
		if ((directory == null) || ((directory = directory.trim()).length() == 0))
		{
			return null;
		}

		// A null special directory is passed on as an empty string.
		specialDirectory = StringUtils.trimToEmpty(specialDirectory);

		if ((filename == null) || filename.length() == 0)
		{
			return null;
		}

		// Locate file definition in the database
		Connection connection = null;
		try
		{
			connection = container.getConnection();
			GetFileVersionProcedure procedure = new GetFileVersionProcedure(connection);
			// Invalid input and any failure both return null, and failures are not logged.
			return procedure.execute(directory, specialDirectory, filename);
		}
		catch (Exception x)
		{
			// Don't forward just do nothing and return null (failed)
		}
		finally
		{
			DBM.close(connection);
		}
		return null;
	}

	/**
	 * Deletes a file. The deleted file is added as the current last version
	 * for this file to the store.
	 *
	 * @param header the file header
	 *
	 * @exception FileProtectionStoreException If any error occurs
	 */
	public void delete (BackupFileHeader header) throws FileProtectionStoreException, IllegalFileVersionException
	{
		// Validate header
		if (header == null) {
			throw new FileProtectionStoreException("Invalid header");
		}


		String folder   = header.getDirectory();
		String filename = header.getFilename();
		CheckPoint  checkpoint = header.getCheckpoint();

		// Validate folder and filename
		if ((folder == null) || ((folder = folder.trim()).length() == 0)) {
			throw new FileProtectionStoreException("Invalid file/folder path");
		}
		if ((filename == null) || ((filename = filename.trim()).length() == 0)) {
			throw new FileProtectionStoreException("Invalid file name");
		}

		// Validate checkpoint
		if (checkpoint == null) {
			throw new FileProtectionStoreException("Invalid file checkpoint");
		}

		// Create a dummy cell
		Connection connection      = null;
		AddFileProcedure procedure = null;
		try
		{
			connection = container.getConnection();
			procedure = new AddFileProcedure(connection);
			// A deletion is stored as a new version with size 0, an empty signature and no
			// signature hashes; the last argument marks it deleted. Unlike put, this leaves
			// autocommit as the connection has it.
			procedure.execute(header, 0L, new byte[0], null, null, true);
		} catch (SQLException x) {
			throw new FileProtectionStoreException(x);
		} finally {
			DBM.close(connection);
		}
	}

	/**
	 * Deletes the file and its contents from the store.
	 *
	 * @param directory the folder
	 * @param name      the name of the file
	 *
	 * @exception FileProtectionStoreException If any error occurs
	 */
	public void erase (String directory, String name) throws FileProtectionStoreException
	{
		Connection connection = null;

		// Validate folder and filename
		if ((directory == null) || ((directory = directory.trim()).length() == 0)) {
			throw new FileProtectionStoreException("Invalid file/folder path");
		}
		if ((name == null) || ((name = name.trim()).length() == 0)) {
			throw new FileProtectionStoreException("Invalid file name");
		}

		try
		{
			// Get the connection to the DBM
			connection = container.getConnection( );

			// NOTE: Should we perform several table scans, we should wrap the
			// operation in a SQL transaction.
			EraseFileProcedure procedure = new EraseFileProcedure (connection);

			// Locate all physical files affected
			Vector<String> list = procedure.execute (directory, name);
			// The procedure returns the data locations to remove. Each file is deleted and then
			// checked again, and a file that survives stops the loop with an error. Files deleted
			// before that point stay deleted.
			for (String location : list)
			{
				File file;
				if (((file = container.retrieve (DATA, location)) != null))
				{
					if (file.exists ( )) {
						file.delete ( );
					}
					if (file.exists ( )) {
						throw new FileProtectionStoreException("Unable to delete file");
					}
				}
			}
		} catch (Exception x) {
			// Every failure, including the one thrown inside the loop, surfaces with the same
			// message and without the original cause.
			throw new FileProtectionStoreException("Unable to delete file");
		} finally {
			// Close the connection to the DB
			DBM.close (connection);
		}
	}

	/**
	 * Signals the creation of a folder with a specific path.
	 *
	 * @param dirHeader  the header for the new directory to be created
	 * @param checkpoint the checkpoint for the directory (version controlled)
	 *
	 * @exception FileProtectionStoreException If any error occurs
	 */
	public void mkdir (DirHeader dirHeader, CheckPoint checkpoint) throws FileProtectionStoreException
	{
		// Validate header
		if (dirHeader == null) {
			throw new FileProtectionStoreException("Invalid folder");
		}
		if (checkpoint == null) {
			throw new FileProtectionStoreException("Invalid file checkpoint");
		}

		// Open a connection to the DB and process the request
		Connection connection = null;
		try
		{
			connection = container.getConnection( );
			AddFolderProcedure procedure = new AddFolderProcedure (connection);
			// The same procedure records both creation and removal of a folder; false here, true
			// in rmdir.
			procedure.execute (dirHeader, checkpoint, false);
		}
		catch (Exception x) {
			throw new FileProtectionStoreException(x);
		} finally {
			DBM.close (connection);
		}
	}

	/**
	 * Signals the logical or physical deletion of a folder in the Backup Domain in a particular time.
	 *
	 * @param dirHeader  the header for the directory to be removed
	 * @param checkpoint the checkpoint for the directory (version controlled)
	 *
	 * @exception FileProtectionStoreException If any error occurs
	 */
	public void rmdir(DirHeader dirHeader, CheckPoint checkpoint) throws FileProtectionStoreException
	{
		// Validate header
		if (dirHeader == null) {
			throw new FileProtectionStoreException("Invalid folder");
		}
		if (checkpoint == null) {
			throw new FileProtectionStoreException("Invalid file checkpoint");
		}

		// Open a connection to the DB and process the request
		Connection connection = null;
		try
		{
			connection = container.getConnection( );
			AddFolderProcedure procedure = new AddFolderProcedure (connection);
			// true records the folder as deleted at this checkpoint.
			procedure.execute (dirHeader, checkpoint, true);
		}
		catch (Exception x) {
			throw new FileProtectionStoreException(x);
		} finally {
			DBM.close (connection);
		}
	}

	/**
	 * Gets the last checkpoint stored.
	 *
	 * @return the last check point value
	 *
	 * @exception FileProtectionStoreException If any error occurs
	 */
	public CheckPoint getLastCheckPoint ( ) throws FileProtectionStoreException
	{
		// Open a connection to the DB and process the request
		Connection connection = null;
		try
		{
			// On success the connection is not closed here; the returned result is built on it. It
			// is closed only when an exception is thrown. The list methods below follow the same
			// rule.
			connection = container.getConnection( );
			CheckpointListTable table = new CheckpointListTable(connection);
			return table.getMostRecent ( );
		} catch (Exception x) {
			DBM.close (connection);
			throw new FileProtectionStoreException(x);
		}
	}

	/**
	 * Gets an enumeration with the most recent items (up to a specified number).
	 *
	 * @param N the maximum number of checkpoints that must be returned.
	 * @param from consider checkpoints from this date.
	 * @param to consider checkpoints until this date.
	 *
	 * @return the enumeration with the latest checkpoints found
	 *
	 * @exception FileProtectionStoreException If any error occurs
	 */
	public ResultSetIterator<CheckPoint> listCheckPoints(Integer N, Date from, Date to) throws FileProtectionStoreException
	{
		// Open a connection to the DB and process the request
		Connection connection = null;
		try
		{
			connection = container.getConnection ( );
			CheckpointListTable table = new CheckpointListTable(connection);
			return table.list(N, from, to);
		} catch (Exception x) {
			DBM.close (connection);
			throw new FileProtectionStoreException(x);
		}
	}

	/**
	 * Get all versions of a particular file described by its name and path.
	 *
	 * @param directory the path for the file
	 * @param filename  the filename
	 *
	 * @return a {@link ResultSetIterator} containing all file headers describing all versions of the file in consideration
	 *
	 * @exception FileProtectionStoreException If any error occurs
	 */
	public ResultSetIterator<BackupFileHeader> listFileVersions(String directory, String filename) throws FileProtectionStoreException
	{
		// Validate folder and filename
		if ((directory == null) || ((directory = directory.trim()).length() == 0)) {
			throw new FileProtectionStoreException("Invalid file/folder path");
		}
		if ((filename == null) || ((filename = filename.trim()).length() == 0)) {
			throw new FileProtectionStoreException("Invalid file name");
		}

		// Open a connection to the DB and process the request
		Connection connection = null;
		try
		{
			connection = container.getConnection( );
			ListFileVersionsProcedure procedure = new ListFileVersionsProcedure(connection);
			return procedure.execute (directory, filename);
		} catch (Exception x) {
			DBM.close (connection);
			throw new FileProtectionStoreException(x);
		}
	}
	
	/**
	 * Gets an enumeration with the files that belong to a particular checkpoint.
	 *
	 * @param checkpoint The checkpoint.
	 * @param folder The folder that should be the direct parent of the listed files.
	 * @param levels Not used.
	 *
	 * @return a {@link ResultSetIterator} with all files found
	 *
	 * @exception FileProtectionStoreException If any error occurs
	 */
	public ResultSetIterator<BackupFileHeader> listFilesInCheckPoint(CheckPoint checkpoint,  String folder, int levels) throws FileProtectionStoreException
	{
		// Open a connection to the DB and process the request
		Connection connection = null;
		try
		{
			connection = container.getConnection( );
			ListCheckpointFilesProcedure procedure = new ListCheckpointFilesProcedure(connection);
			return procedure.execute ( checkpoint.getID( ), folder );

		} catch (Exception x) {
			DBM.close (connection);
			throw new FileProtectionStoreException(x);
		}
	}


	/**
	 * Gets an enumeration with the files/folders that belong to a particular checkpoint.
	 *
	 * @param checkpointID The checkpoint's identifier
	 * @param folder The folder that should be the direct parent of the listed files.
	 * @param levels The number of recursive levels to analyze for each folder found under 'prefix'
	 *
	 * @return a {@link ResultSetIterator} with all files found
	 *
	 * @exception FileProtectionStoreException If any error occurs
	 */
	public ResultSetIterator<BackupFileHeader> listItemsInCheckPoint(long checkpointID,  String folder, int levels) throws FileProtectionStoreException
	{
		// Open a connection to the DB and process the request
		Connection connection = null;
		try
		{
			connection = container.getConnection( );
			ListCheckpointItemsProcedure procedure = new ListCheckpointItemsProcedure(connection);
			return procedure.execute(checkpointID, folder, levels );

		} catch (Exception x) {
			DBM.close (connection);
			throw new FileProtectionStoreException(x);
		}
	}

	/**
	 * Gets an enumeration with the folders that belong to a particular version.
	 *
	 * @param checkpointID The checkpoint's identifier
	 * @param folder The folder that should be the direct parent of the listed files.
	 * @param levels The number of recursive levels to analyze for each folder found under 'prefix'
	 *
	 * @return a {@link ResultSetIterator} with all folders found
	 *
	 * @exception FileProtectionStoreException If any error occurs
	 */
	public ResultSetIterator<DirHeader> listFoldersInCheckPoint(long checkpointID,  String folder, int levels) throws FileProtectionStoreException
	{
		// Open a connection to the DB and process the request
		Connection connection = null;
		try
		{
			connection = container.getConnection( );
			ListCheckpointFoldersProcedure procedure = new ListCheckpointFoldersProcedure(connection);
			return procedure.execute ( checkpointID, folder, levels );

		} catch (Exception x) {
			DBM.close (connection);
			throw new FileProtectionStoreException(x);
		}
	}


	/**
	 * Lists the files of a particular revision
	 *
	 * @param checkpointID The checkpoint's identifier
	 * @param folder The folder that should be the direct parent of the listed files.
	 *
	 * @return a {@link ResultSetIterator} with all files found
	 *
	 * @exception FileProtectionStoreException If any error occurs
	 */
	public ResultSetIterator<BackupFileHeader> listFilesInCheckPoint(long checkpointID,  String folder) throws FileProtectionStoreException
	{
		// Open a connection to the DB and process the request
		Connection connection = null;
		try
		{
			connection = container.getConnection( );
			ListCheckpointFilesProcedure procedure = new ListCheckpointFilesProcedure(connection);
			return procedure.execute ( checkpointID, folder );

		} catch (Exception x) {
			DBM.close (connection);
			throw new FileProtectionStoreException(x);
		}
	}

	public ResultSetIterator<BackupFileHeader> listRestoreFiles(long checkpointID, boolean includeDeleted) throws FileProtectionStoreException
	{
		Connection connection = null;
		try
		{
			connection = container.getConnection( );
			ListRestoreFilesProcedure procedure = new ListRestoreFilesProcedure(connection);
			return procedure.execute (checkpointID, includeDeleted);
		} catch (Exception x) {
			DBM.close (connection);
			throw new FileProtectionStoreException(x);
		}
	}

	/**
	 * List files that match a provided regex expression.
	 * @param regex the regex expression.
	 * @return the list of files.
	 * @throws FileProtectionStoreException if an error occurred.
	 */
	public ResultSetIterator<BackupFileHeader> listRestoreFiles(String regex) throws FileProtectionStoreException
	{
		Connection connection = null;
		try
		{
			// Convert the regex into a SQL LIKE pattern, using '#' as the escape character
        	String escapeCharacter = "#";
			String replacementCharacter = "#";
			RegexToSqlLikeConverter regexToSqlLikeConverter = new RegexToSqlLikeConverter(regex, escapeCharacter, replacementCharacter).invoke();
			String like = regexToSqlLikeConverter.getLike();
			// The converter may settle on a different escape character than the one requested. Its
			// choice is read back so the LIKE pattern and the escape passed with it agree.
			escapeCharacter = regexToSqlLikeConverter.getEscape();
			
			connection = container.getConnection( );
			ListRestoreFilesProcedure procedure = new ListRestoreFilesProcedure(connection);
			return procedure.execute (like, escapeCharacter);
		} catch (Exception x) {
			DBM.close (connection);
			throw new FileProtectionStoreException(x);
		}
	}

	/**
	 * Lists the files of a particular revision
	 *
	 * @param checkpointID The checkpoint's identifier
	 *
	 * @return a {@link ResultSetIterator} with all files found
	 *
	 * @exception FileProtectionStoreException If any error occurs
	 */
	public ResultSetIterator<BackupFileHeader> listRestoreFilesForSize(long checkpointID) throws FileProtectionStoreException
	{
		// Open a connection to the DB and process the request
		Connection connection = null;
		try
		{
			connection = container.getConnection( );
			ListRestoreFilesProcedure procedure = new ListRestoreFilesProcedure(connection);
			return procedure.getFileSetForSize ( checkpointID );

		} catch (Exception x) {
			DBM.close (connection);
			throw new FileProtectionStoreException(x);
		}
	}

	/**
	 * List files that match a provided regex expression.
	 * 
	 * @param regex
	 *        the regex expression.
	 * @return a {@link ResultSetIterator}
	 * @throws FileProtectionStoreException
	 */
	public ResultSetIterator<BackupFileHeader> listRestoreFilesForSize(String regex) throws FileProtectionStoreException
	{
		Connection connection = null;
		try
		{
			// Convert the regex into a SQL LIKE pattern, using '#' as the escape character
			String escapeCharacter = "#";
			String replacementCharacter = "#";
			RegexToSqlLikeConverter regexToSqlLikeConverter = new RegexToSqlLikeConverter(regex, escapeCharacter, replacementCharacter).invoke();
			String like = regexToSqlLikeConverter.getLike();
			// Same regex conversion and escape hand-off as in listRestoreFiles(String).
			escapeCharacter = regexToSqlLikeConverter.getEscape();

			connection = container.getConnection();
			ListRestoreFilesProcedure procedure = new ListRestoreFilesProcedure(connection);
			return procedure.getFileSetForSize(like, escapeCharacter);
		}
		catch (Exception x)
		{
			DBM.close(connection);
			throw new FileProtectionStoreException(x);
		}
	}
	
    public ResultSetIterator<BackupFileHeader> listMatchingFiles(String regex, boolean caseSensitive, int maxrows, long checkpoint)
            throws FileProtectionStoreException
    {
        Connection connection = null;
        try
        {
            // Convert the regex into a SQL LIKE pattern, using '#' as the escape character
            String escapeCharacter = "#";
            String replacementCharacter = "#";
            RegexToSqlLikeConverter regexToSqlLikeConverter = new RegexToSqlLikeConverter(regex, escapeCharacter, replacementCharacter).invoke();
            String like = regexToSqlLikeConverter.getLike();
            escapeCharacter = regexToSqlLikeConverter.getEscape();

            connection = container.getConnection();
            ListMatchingFilesProcedure procedure = new ListMatchingFilesProcedure(connection);
            // -1 means search across all checkpoints
            if (checkpoint == -1)
            {
                return procedure.executeAcrossCheckPoints(like, caseSensitive, maxrows, escapeCharacter);
            }
            // Only -1 selects all checkpoints. Any other value, including 0 and other negatives,
            // is passed on as a checkpoint ID.
            return procedure.execute(like, checkpoint, caseSensitive, maxrows, escapeCharacter);
        }
        catch (Exception x)
        {
            DBM.close(connection);
            throw new FileProtectionStoreException(x);
        }
    }
	/**
	 * Gets the amount of the user-disk this FP is using for the specified user.
	 *
	 * @return StoredFileTotal
	 *
	 * @exception FileProtectionStoreException
	 */
	public StoredFileTotal getUsage( ) throws FileProtectionStoreException
	{
		Connection connection = null;
		try 
		{
			FileCheckPointsTable table = new FileCheckPointsTable( );
			connection = container.getConnection( );
			return table.getTotalSize (connection);
		} catch (Exception x) {
			log.warn(x);
			DBM.close (connection);
			throw new FileProtectionStoreException(x);
		}
	}
	
	/**
	 * Gets the folder of the container's transit area.
	 * 
	 * @return the transit folder
	 * @throws ContainerException If the path of the container's 
	 * transit area can't be found 
	 */
	public File getTransitDir ( ) throws ContainerException {
		return new File ( container.getPath (TRANSIT) );
	}
	
	/**
	 * Gets the file that will be used as the capsule for the input stream.
	 * The Stream input is transfered to this file and then the file gets 
	 * backed-up.
	 * 
	 * @param uri A URI string that uniquely identifies this file. For stores 
	 * that come from net devices, just use the device's UUID.
	 * 
	 * @return a {@link File} to be used as capsule. This file is located on the 
	 * container's transit folder. An existing file is erased.
	 * 
	 * @throws FileProtectionStoreException If the file can't be created.
	 * If any problem occurs, be it DB error or filesystem error, the 
	 * exception thrown will be this one.
	 */
	public File createTransitFile(String uri) throws FileProtectionStoreException
	{
		if ((uri == null) || ((uri = uri.trim()).length() == 0)) {
			throw new FileProtectionStoreException("Invalid file URI");
		}
		
		File file = null;
		Connection connection = null;
		try 
		{
			connection   = container.getConnection();
			TransitStoreTable table = new TransitStoreTable( connection );
			// The transit file is named after the generated row ID, not the URI, so the URI text
			// does not become part of the file system path.
			String id   = table.insert(uri); //get the generated ID
			file = new File ( container.getPath (TRANSIT, id) );
			
			// If the file exists, it is probably from a previous try to write. It is an 
			// unfinished work before a system crash or an abort. It is dangerous to reuse 
			// the file if it exists 
			if ( file.exists() ) {
				// A leftover file under the same ID is removed so the capsule starts empty.
				file.delete();
			}
			
		} catch (Exception x) {
			throw new FileProtectionStoreException (x);
		} finally {
			DBM.close(connection);
		}
		
		return file;
	}
	
	/**
	 * Gets the file that was used as the capsule for the input stream.
	 * This file can be used to continue write (resume capabilities).
	 * 
	 * @param uri A URI string that uniquely identifies this file. For stores 
	 * that come from net devices, just use the device's UUID.
	 * 
	 * @return a {@link File} to be used as capsule. This file is located on the 
	 * container's transit folder. If the file can't be found No File is created and null is returned.
	 */
	public File getTransitFile(String uri)
	{
		if ((uri == null) || ((uri = uri.trim()).length() == 0)) {
			// no log needed. This is a bad input
			return null;
		}
		
		Connection connection  = null;
		try 
		{
			connection   = container.getConnection();
			TransitStoreTable table = new TransitStoreTable( connection );
			String id    = null;
			if ( (id = table.get(uri)) == null) {
				return null; //The file wasn't created for this device
			} else {
				// Only the table row is checked. The returned File may not exist on disk yet.
				return new File (container.getPath(TRANSIT, id) );
			}
		} catch (Exception x) {
			// Errors give null, the same as an unknown URI.
			return null;
		} finally {
			DBM.close(connection);
		}
	}
	
	/**
	 * Terminates the use of a transit file as capsule for a particular device.
	 * Call this method to dispose the file. It means that the transit file
	 * won't be accessible after this call
	 * 
	 * @param uri the URI string that identifies the transit file
	 */
	public void removeTransitFile (String uri)
	{
		if ((uri == null) || ((uri = uri.trim()).length() == 0)) {
			// no log needed. This is a bad input
			return;
		}
		
		Connection connection  = null;
		try 
		{
			connection   = container.getConnection();
			TransitStoreTable table = new TransitStoreTable( connection );
			String id    = null; 
			// The file is deleted only when a row was removed; a file without a row is left alone.
			// put calls this with the header's path to drop the upload's transit entry.
			if ( (id = table.delete(uri)) != null) 
			{
				// The entry was removed from the table...
				// delete the physical file from the disk			
				new File (container.getPath(TRANSIT, id) ).delete();
			}
		} catch (Exception x) {
			// Just do nothing. We don't return the error because it is 
			// inconsequential to the caller
		} finally {
			DBM.close(connection);
		}
	}
	
	public void clearTransitArea()
	{
		Connection connection  = null;
		try 
		{
			connection   = container.getConnection();
			TransitStoreTable table = new TransitStoreTable( connection );
			table.clear();
		} catch (Exception x) {
			log.error(x);
			// Just do nothing. We don't return the error because it is 
			// inconsequential to the caller
		} finally {
			DBM.close(connection);
		}
		
		// The folder is cleared even when clearing the table failed.
		container.clear(TRANSIT);
	}
	
	public String [] listTransitFiles()
	{
		Connection connection  = null;
		try 
		{
			connection   = container.getConnection();
			TransitStoreTable table = new TransitStoreTable( connection );
			return table.list ( );
		} catch (Exception x) {
			// Just do nothing. We don't return the error because it is 
			// inconsequential to the caller
		} finally {
			DBM.close(connection);
		}
		
		// Errors give an empty array, never null.
		return new String [0];
	}
	
	/**
     * Returns the relative file location for a specified Content ID (i.e. folder and file identifier).
     * 
     * @param  folder
     *         the folder ID
     * @param  file
     *         the file ID
     * @param  version
     *         the file extension
     * @return the relative file location.
     */
    public static String getLocation(final long folder, final long file, final String version)
    {
        // Builds the relative data path from the two IDs. Each ID is cast to int first, so only
        // its low 32 bits take part: two IDs that differ only above bit 31 give the same path.
        StringBuffer result = new StringBuffer();
        result.append(Hex.toHex((int) folder));
        result.append(Hex.toHex((int) file));
        // A "/" goes in after every two characters. Inserting at index 2 shifts the rest right by
        // one, so the next slot is 3 further on. For example "abcdef" becomes "ab/cdef" and then
        // "ab/cd/ef"; the loop stops once i reaches 8, the new length.
        for (int i = 2; i < result.length(); i += 3)
        {
            result.insert(i, "/");
        }
        // The last pair also becomes a folder, so "abcdef" with version "x" ends up as
        // "ab/cd/ef/file.x". getfile rebuilds paths with this method, so any change here must
        // still match the paths under which files were already stored.
        result.append("/");
        result.append("file.");
        result.append(version);
        return result.toString();
    }
    
    public static void dispose (final FileProtectionStore protectionStore)
    {
        // A null store, or one without a container, is accepted and nothing happens.
        if ((protectionStore != null) && (protectionStore.container != null))
        {
            protectionStore.container.dispose();
        }
    }

}
