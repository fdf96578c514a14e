package com.welvolin.continuity.server.brs.store;

import com.welvolin.continuity.core.store.ContainerUtils;
import com.welvolin.continuity.server.brs.exceptions.stdexceptions.ContainerException;
import com.welvolin.continuity.server.brs.util.db.DBM;
import com.welvolin.continuity.server.config.ServerContinuityConfiguration;
import com.welvolin.continuity.server.user.support.account.UserInfo;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;

import net.sf.ehcache.Cache;
import net.sf.ehcache.Element;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.springframework.util.Assert;

/**
 * Installs/Uninstalls a user container within the BRS Server, and
 * opens/closes containers for user specific access.  
 * 
 * The container provides the database access for the user along with a
 * file system to store data objects.
 * 
 * Each container specifies a unique file system for its use.
 */
public class ContainerManagerImpl implements ContainerManager
{
	private static final String DB   = "db";
	private static final String DATA = "data";
	private static final String TRANSIT = "transit";
	
	protected static Logger log = Logger.getLogger ( ContainerManagerImpl.class);
	
	private ServerContinuityConfiguration serverContinuityConfiguration;
	/**
	 * Keyed by user ID. Most methods tolerate a null cache, but closeContainer does not.
	 */
	private Cache cache;
	

	/***
	 * Initialize configuration once properties are wired through Spring.
	 */
	public void init() 
	{
		Assert.notNull(serverContinuityConfiguration, "The server configuration must be specified.");
	}
	
	public void setServerContinuityConfiguration(
			ServerContinuityConfiguration serverContinuityConfiguration) 
	{
		Assert.notNull(serverContinuityConfiguration, "The server configuration must be specified.");
		this.serverContinuityConfiguration = serverContinuityConfiguration;
		
	}

	/***
	 * Sets the cache used for opened containers.
	 * @param containersCache
	 */
	public void setContainersCache(Cache containersCache) 
	{
		Assert.notNull(containersCache, "The cache must be specified.");
		this.cache = containersCache;
	}

	/***
	 * Attempt to read from the cache if exists
     * Informally use the userID for the cache keys.
	 * 
     * @return Container object if found, or NULL otherwise
	 */
	public Container getCachedContainer( UserInfo userInfo )
	{
		Container cachedContainer = null;
		if( cache != null )
		{
			Element key = cache.get(userInfo.getUserID());
			if( key != null ) 
			{
				cachedContainer = (Container)key.getObjectValue();
			}
		}
		return cachedContainer;
	}

	/***
	 * Create a new container for the given user: database, data and transit areas.
	 * 
	 * @throws ContainerException
	 */
	public void createContainer(UserInfo userInfo) throws ContainerException
	{
		// Steps run in this order; a failure leaves the areas already created in place.
		createContainerDatabase( userInfo );
		createContainerData( userInfo );
		createContainerTransit( userInfo );
	}
	
	/***
	 * Uninstalls the container by removing its storage directories,
	 * and removes it from the cache as well.
	 *
	 * @throws ContainerException
	 */
	public void removeContainer( UserInfo userInfo ) throws ContainerException
	{
		// The database is shut down and deleted first. Any failure throws, skipping the remaining
		// areas and the cache eviction.
		removeContainerDatabase( userInfo );
		removeContainerData( userInfo );
		removeContainerTransit( userInfo );
		removeContainerLogs( userInfo );
		if( cache != null )
		{
			cache.remove(userInfo.getUserID());
		}
	}

	/*
	 * Delete all files from the container directory, then delete the container directory.
	 * The subdirectory 'logs' will also be deleted within database container.
	 */
	private void removeContainerLogs( UserInfo userInfo ) throws ContainerException
	{
		// The logs directory lives in the user's database container, beside db.
		File logs = getContainerLogsPath( userInfo, false );
		
		if ( ! logs.exists() ) {
			return;
		}
		
		deleteDirectory( logs );
		
		if ( logs.exists() )
		{
			return;
		}
		
        String UID = userInfo.getUsername();
        log.info("Removed user logs [ " + logs.getPath() + " ]" + " [" + userInfo + "] " + // NOI18N
        		( UID != null && ! UID.equals( "" ) ? ": " + UID : "" ) );
	}

	/*
	 * Ensure the database connection is closed, then delete the container directory.
	 */
	private void removeContainerDatabase( UserInfo userInfo ) throws ContainerException
	{
		File db = getExistingContainerDatabasePath( userInfo );
		
		if ( ! db.exists() ) {
			return;
		}
		
		// The database is shut down before its files are deleted.
		shutdownDatabase( userInfo, db );

		deleteDirectory( db );
		
		if ( db.exists() )
		{
			return;
		}
		
        String UID = userInfo.getUsername();
        log.info("Removed user storage area [ " + db.getPath() + " ]" + " [" + userInfo + "] " + // NOI18N
        		( UID != null && ! UID.equals( "" ) ? ": " + UID : "" ) );
	}

	private void removeContainerData( UserInfo userInfo ) throws ContainerException
	{
		File data = getExistingContainerDataPath( userInfo );
		
		if ( ! data.exists() ) {
			return;
		}
		
		deleteDirectory( data );
		
		if ( data.exists() ) {
			return;
		}
		
        String UID = userInfo.getUsername();
        log.info("Removed user storage area [ " + data.getPath() + " ]" + " [" + userInfo + "] " + // NOI18N
        		( UID != null && ! UID.equals( "" ) ? ": " + UID : "" ) );
	}
	
	private void removeContainerTransit( UserInfo userInfo ) throws ContainerException
	{
		File transit = getContainerTransitPath( userInfo );
		
		if ( ! transit.exists() ) {
			return;
		}
		
		deleteDirectory( transit );
		
		if ( transit.exists() ) {
			return;
		}
		
        String UID = userInfo.getUsername();
        log.info("Removed user storage area [ " + transit.getPath() + " ]" + " [" + userInfo + "] " + // NOI18N
        		( UID != null && ! UID.equals( "" ) ? ": " + UID : "" ) );
	}

	/***
	 * Retrieves the container connected to that user
	 * @return The container object that enables direct database access.
	 */
	public Container openContainer( UserInfo userInfo ) throws ContainerException
	{
		// A user ID of 0 or less is rejected with an IllegalArgumentException.
		Assert.notNull(userInfo, "User not specified.");
		Assert.isTrue(userInfo.getUserID() > 0, "User ID not specified.");
		Container result = null;
		
		File db   = getExistingContainerDatabasePath( userInfo );
		File data = getExistingContainerDataPath( userInfo );
		// This overload creates the transit directory, so transit.exists() below is normally true;
		// in effect only db and data must already exist.
		File transit = getContainerTransitPath( userInfo );
		        
        // only open a container whose storage areas already exist
        if (db.exists() && data.exists() && transit.exists()) {
            // Opens and closes one connection so an unreachable database fails here, before a
            // container is built.
            startupDatabase(userInfo, db);
            // The container root is the per-user directory that holds data and transit, so these
            // are its collection names.
            File root = data.getParentFile();
            result = new Container( root, db, "jdbc:welvolin:" + db.getPath(), userInfo);
            if( cache != null ) 
            { // cache object for reuse by the associated user
        		// Reopening replaces any cached instance for the same user.
        		cache.put(new Element(userInfo.getUserID(), result));
            }
        }
        
		return result;
	}

	/***
	 * Close the database for a connected user. Does not remove container.
	 */
	public void closeContainer( UserInfo userInfo ) 
	{
		try 
		{
			cache.remove(userInfo.getUserID());
			File db = getExistingContainerDatabasePath( userInfo );
			if ( db.exists() ) {
				shutdownDatabase(userInfo, db);
			}
		}
		catch ( ContainerException e ) 
		{
			// Ignore on close
		}
	}

	public boolean containerExists( UserInfo userInfo )
	{
		boolean dbExists = false;
		
		try 
		{
			File db = getExistingContainerDatabasePath( userInfo );
			
			dbExists = db != null && db.exists();
			
	        if ( ! dbExists ) 
	        {
	        	log.warn( String.format( "Database location '%s' does not exist for user '%s'", db, userInfo ) );
	        }
		}
		catch ( ContainerException e ) 
		{
			// treated as not existing
		}
		
		boolean dataExists = false;
		
		try 
		{
			File data = getExistingContainerDataPath( userInfo );
			
			dataExists = data != null && data.exists();
			
	        if ( ! dataExists ) 
	        {
	        	log.warn( String.format( "Data location '%s' does not exist for user '%s'", data, userInfo ) );
	        }
		}
		catch ( ContainerException e ) 
		{
			// treated as not existing
		}
		
		return dbExists && dataExists;
	}
	
    private void createDatabase(UserInfo userInfo, File db)
    throws ContainerException {
        try {
            String UID = userInfo.getUsername();
            // The "jdbc:welvolin:" prefix and empty password must match startupDatabase,
            // shutdownDatabase and openContainer.
            DBM.create("jdbc:welvolin:" + db.getPath(), UID, "");
        }
        catch (Exception x) {
            throw new ContainerException("Unable to create container");
        }
    }

    private void startupDatabase(UserInfo userInfo, File db)
    throws ContainerException
    {
        Connection connection = null;
        String UID = userInfo.getUsername();
        try {
            connection = DBM.getConnection("jdbc:welvolin:" + db.getPath(), UID, "");
        }
        catch (Exception x) {
            throw new ContainerException("Unable to create container");
        }
        finally {
            DBM.close(connection);
        }
    }

    private void shutdownDatabase(UserInfo userInfo, File db) {
        String UID = userInfo.getUsername();
        try {
            // Shutdown errors are swallowed so that removal and close carry on.
            DBM.shutdown("jdbc:welvolin:" + db.getPath() + ";shutdown", UID, "");
        }
        catch (Exception x) 
        {
        	;
        }
    }

    /*
     * Delete the file directory and its contents. If the directory or any of its contents
     * cannot be removed, throw container exception.
     */
    private void deleteDirectory( File path ) throws ContainerException 
    {
		if ( ! path.exists() ) 
		{
			return;
		}
	
		// Change directory name prior to deleting contents

		File renamed = renameDirectoryToUniqueName( path );
		
    	try {
			FileUtils.deleteDirectory( renamed );
		} 
    	catch ( IOException e ) 
    	{
    		log.error( String.format( "The user container at path '%s' could not be removed.", path ), e );
            throw new ContainerException("Unable to remove container");
		}
		
		if ( path.exists() ) {
			throw new ContainerException("Unable to remove container");
		} 
    }

	/*
	 * Rename this directory to an unused name with an incremented suffix so that it can be deleted.
	 */
	private File renameDirectoryToUniqueName( File db ) throws ContainerException
	{
		// Suffixes start at _1 and count up until unused. For example, if db_1 exists, db is
		// renamed to db_2.
		int i = 1;
		
		File rename = new File( db.getParentFile(), db.getName() + "_" + Integer.toString( i++ ) );
		
		while ( rename.exists() )
		{
			rename = new File( db.getParentFile(), db.getName() + "_" + Integer.toString( i++ ) );
		}
		
		if ( ! db.renameTo( rename ) ) {
    		log.error( String.format( "The user container at path '%s' could not be renamed to path '%s' " +
    			"prior to removal.", db, rename ) );
            throw new ContainerException("Unable to remove container");
		}
		
		return rename;
	}

    /*
     * Return the database storage path, and create it if needed.
     */
    private File createContainerDatabase(UserInfo userInfo)
    throws ContainerException {
        // Only the parent directory is created here; the db directory itself comes from
        // DBM.create.
        File container = getContainerPath(userInfo, getContainersDatabaseDirectory(), true);
        File db = new File(container, DB);
        createDatabase(userInfo, db);
        return db;
    }

    /*
     * Return the data storage path for large objects, and create it if needed.
     */
    private File createContainerData(UserInfo userInfo)
    throws ContainerException {
        File container = getContainerDataPath( userInfo, true );
        return container;
    }

    private File createContainerTransit( UserInfo userInfo )
    throws ContainerException {
        File container = getContainerTransitPath( userInfo, true );
        return container;
    }

    /*
     * Return the data storage path without creating it.
     */
    private File getExistingContainerDataPath(UserInfo userInfo)
    throws ContainerException {
        return getContainerDataPath( userInfo, false );
    }
    
    private File getContainerTransitPath( UserInfo userInfo )
    throws ContainerException {
        // Always passes create=true, so even removeContainerTransit and openContainer create the
        // transit directory.
        return getContainerTransitPath( userInfo, true );
    }

    /*
     * Return the database storage path without creating it.
     */
    private File getExistingContainerDatabasePath(UserInfo userInfo) throws ContainerException {
        return getContainerDatabasePath( userInfo, false );
    }

    /*
     * Return the transit storage path, and create it if requested.
     */
    private File getContainerTransitPath( UserInfo userInfo, boolean create ) 
    throws ContainerException
    {
        return getContainerPath( userInfo, getContainersDataDirectory(), TRANSIT, create );
    }

    /*
     * Return the data storage path, and create it if requested.
     */
    private File getContainerDataPath( UserInfo userInfo, boolean create ) 
    throws ContainerException 
    {
        return getContainerPath( userInfo, getContainersDataDirectory(), DATA, create );
    }

    /*
     * Return the database storage path; its parent container directory is created if requested.
     */
    private File getContainerDatabasePath(UserInfo userInfo, boolean create)
    throws ContainerException
    {
        File container = getContainerPath(userInfo, getContainersDatabaseDirectory(), create);
        return new File(container, DB);
    }

    /*
     * Return the logs storage path.
     */
    private File getContainerLogsPath( UserInfo userInfo, boolean create )
    throws ContainerException
    {
        File container = getContainerPath( userInfo, getContainersDatabaseDirectory(), create );
        return new File( container, "logs" ); //$NON-NLS-1$
    }

    /*
     * Return the (unique) storage path, and create it if requested. A null collection implies the root path.
     */
    private File getContainerPath(UserInfo userInfo, String root, boolean create) 
    throws ContainerException 
    {
    	return getContainerPath( userInfo, root, null, create );
    }

    /*
     * Return the (unique) storage path, and create it if requested.
     */
    private File getContainerPath( UserInfo userInfo, String root, String collection, boolean create )
    throws ContainerException
    {
		int userId = userInfo.getUserID();

		// The path is derived from the root, the user ID and the collection, so each user gets a
		// distinct directory.
		File container = new File( ContainerUtils.getContainerPath( root, userId, collection ) );

		// An existing path is accepted as it is, even when it is a plain file.
		if (create && !container.exists() && ! container.mkdirs() ) {
		    throw new ContainerException("Unable to create container");
		}

		return container;
    }

    private String getContainersDatabaseDirectory() {
    	try 
    	{
			// A failure to resolve the canonical path surfaces as an unchecked RuntimeException.
			return this.serverContinuityConfiguration.getContainersDatabaseDirectory().getCanonicalPath();
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}
	}

	private String getContainersDataDirectory() {
    	try 
    	{
			return this.serverContinuityConfiguration.getContainersDataDirectory().getCanonicalPath();
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}
	}

}
