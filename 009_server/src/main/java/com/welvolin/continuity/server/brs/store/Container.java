/*
 * Gives one user's storage area a single entry point: a database reached through a JDBC URL with
 * the user's name as login, collection subdirectories under a root that hold data files, and a
 * small properties file of metadata in that root. For SQL methods a collection is a table; for
 * file methods it is a subdirectory of the root. Every database method opens a fresh connection
 * through getConnection and closes it before returning, except query on success, which hands back
 * an open result set. File methods join a collection and a location under the root and pass the
 * result through resolve, which rejects any path whose canonical form leaves the root. store and
 * delete also report byte counts to an AccountManager, so quota follows the files on disk.
 */
package com.welvolin.continuity.server.brs.store;

import com.welvolin.continuity.common.util.FileUtil;
import com.welvolin.continuity.server.brs.exceptions.stdexceptions.ContainerException;
import com.welvolin.continuity.server.brs.exceptions.stdexceptions.QuotaManagerException;
import com.welvolin.continuity.server.brs.io.exceptions.DiskSpaceException;
import com.welvolin.continuity.server.brs.io.exceptions.QuotaSpaceException;
import com.welvolin.continuity.server.brs.util.db.DBM;
import com.welvolin.continuity.server.user.support.account.AccountManager;
import com.welvolin.continuity.server.user.support.account.UserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

/** 
 * A container instance represents access privileges for a single repository instance within 
 * the server.  Each container has its own file system and database.
 * Each container instance with its respective file system and database instance is 
 * restricted to a designated user with a root within a container specific directory path.
 *                                                                                                   
 * The intent of this class is to simplify and control access to
 * data resources within the BRS.
 * 
 * Container access is provided for a single user only.
 */
public class Container
{
    private static Logger log = Logger.getLogger(Container.class);

    private static final String METADATA_FILE_NAME = ".metadata"; //Filename for container's metadata storage
    
    /**
     * Directory holding every collection subdirectory and the metadata file; resolve measures
     * every file path against its canonical form.
     */
    private File   root   = null;
    /**
     * JDBC URL that getConnection passes to DBM on each call; no connection is kept in a field
     * between calls.
     */
    private String dburl  = null;
    /**
     * Its username is the database login, with an empty password, and delete uses it to look up
     * the quota ticket.
     */
    private UserInfo user = null;
    /**
     * Replaced in the constructor by loadMetadata; reads go only to this in-memory copy, never
     * back to disk.
     */
    private Properties metadata = new Properties();

    /**
     * The root must already be an existing directory; db is only checked for null here, while
     * connections use dburl. Metadata is loaded last, once this.root is set, because loadMetadata
     * reads it.
     */
    public Container(File root, File db, String dburl, UserInfo uid)
    throws ContainerException {
        if (root == null || !root.isDirectory()) {
            throw new ContainerException("Invalid directory supplied to open container");
        }
        if (db == null) {
            throw new ContainerException("Invalid directory supplied for container DB");
        }
        this.root   = root;
        this.dburl  = dburl;
        this.user   = uid;
        this.metadata = loadMetadata();
    }

    /**
     * Has nothing to release: no connection or stream is held in a field between calls.
     */
    public void dispose() {
        ;
    }

    public Connection getConnection()
    throws SQLException {
        // A new connection on every call; each caller here closes it in finally, except query on
        // success.
        return DBM.getConnection(this.dburl, this.user.getUsername(), "");
    }

    public void createSQLCollection(String name, String sql)
    throws ContainerException {
        createSQLCollection(name, sql, new String[0], new String[0]);
    }

    /**
     * Does nothing when a table with this name already exists, so indexes and triggers are only
     * run together with a first create. Statements run in order on one statement: the table, then
     * each index, then each trigger; null arrays are skipped. Any failure, SQL or otherwise,
     * becomes a ContainerException carrying the cause's text.
     */
    public void createSQLCollection(String name, String sql, String[] indexes, String[] triggers)
    throws ContainerException {
        // The trimmed name is what DBM.exists checks, so " items " is looked up as items.
        if (name == null || (name = name.trim()).length() == 0) {
            throw new ContainerException("Invalid collection name");
        }
        if (sql == null || (sql = sql.trim()).length() == 0) {
            throw new ContainerException("Invalid SQL statement");
        }
        
        Connection connection = null;
        Statement  statement  = null;
        try {
            connection = this.getConnection();
            if (!DBM.exists(connection, name)) {
                statement = connection.createStatement();
                statement.execute(sql);
                if (indexes != null) {
                    for (String index : indexes) {
                        statement.execute(index);
                    }
                }
                if (triggers != null) {
                    for (String trigger : triggers) {
                        statement.execute(trigger);
                    }
                }
            }
        }
        catch (SQLException x) {
            throw new ContainerException("Unable to create collection: " + x);
        }
        catch (Exception x) {
            throw new ContainerException("Unable to create collection: " + x);
        }
        finally {
            DBM.close(statement);
            DBM.close(connection);
        }
    }

    public void removeSQLCollection(String name)
    throws ContainerException {
        // A null or blank name is a quiet no-op here, whereas createSQLCollection throws for it.
        if (name == null || (name = name.trim()).length() == 0) {
            return;
        }
        
        Connection connection = null;
        Statement  statement  = null;
        try {
            connection = this.getConnection();
            // The table is dropped only after DBM.exists reports it, so removing twice succeeds
            // quietly.
            if (DBM.exists(connection, name)) {
                statement = connection.createStatement();
                statement.execute("DROP TABLE " + name);
            }
        }
        catch (SQLException x) {
            throw new ContainerException("Unable to remove collection");
        }
        catch (Exception x) {
            throw new ContainerException("Unable to remove collection");
        }
        finally {
            DBM.close(statement);
            DBM.close(connection);
        }
    }

    /**
     * Moves an already written file into place under the collection and accounts for its size. The
     * collection directory must already exist; unlike getPath(collection, location), it is not
     * created here. Quota is reserved for the ticket before the move and set to the real size
     * after it, so the file is only moved once reserve has returned.
     */
    public void store(File file, String collection, String location, long ticket, AccountManager accountManager)
    throws ContainerException, QuotaSpaceException, DiskSpaceException {
        if (file == null || !file.exists() || !file.isFile()) {
            throw new ContainerException("Invalid file");
        }

        if (collection == null || (collection = collection.trim()).length() == 0) {
            throw new ContainerException("Invalid collection name");
        }
        
        if (location == null || (location = location.trim()).length() == 0) {
            throw new ContainerException("Invalid file data file location");
        }
        
        File dir = new File(this.root, collection);
        
        if (!dir.exists() || !dir.isDirectory()) {
            throw new ContainerException("Invalid collection");
        }
        
        // resolve throws if the location, such as "../../x", leads outside the container root.
        File destination = resolve(dir, location);
        // Read now because after renameTo the source path no longer names the file, and its length
        // would read as 0.
        long filesize = file.length();
        
        // reserve, store and reallocate the reservation approved by Account Manager
        try {
            if (log.isDebugEnabled())
            {
                log.debug("Reserving quota for file" + file);
            }

            accountManager.reserve(ticket, file);
            destination.getParentFile().mkdirs();
            // Any existing file at the destination is moved aside first, since renameTo may refuse
            // to overwrite on some platforms, and is put back if the new file cannot be moved in.
            File previous = null;
            if (destination.exists()) {
                try {
                    // createTempFile yields an unused name in the same directory; the empty file
                    // is deleted at once so the old file can be renamed onto that name.
                    previous = File.createTempFile("store", null, destination.getParentFile());
                }
                catch (IOException x) {
                    throw new ContainerException("Unable to store data file");
                }
                if (!previous.delete() || !destination.renameTo(previous)) {
                    throw new ContainerException("Unable to store data file");
                }
            }
            if (!file.renameTo(destination)) {
                // Puts the old file back, so a failed move leaves the destination as it was.
                if (previous != null) previous.renameTo(destination);
                throw new ContainerException("Unable to store data file");
            }
            if (!destination.exists() || !destination.isFile()) {
                throw new ContainerException("Unable to store data file");
            }
            // The old copy is dropped only once the new file is confirmed in place.
            if (previous != null) previous.delete();
            
            if (log.isDebugEnabled())
            {
                log.debug("Reallocating reserved quota for file size " + FileUtil.byteCountToDisplaySize(filesize, 2) + " for file " + file);
            }
            
            // filesize is the value captured before the move, e.g. 1048576 for a 1 MB file.
            accountManager.reallocate(ticket, filesize);
        }
        catch (QuotaManagerException x) {
            throw new ContainerException(x);
        }
    }

    /**
     * Returns the file at the location, or null when nothing or a directory is there; a blank name
     * or a missing collection throws instead.
     */
    public File retrieve(String collection, String location)
    throws ContainerException {
        if (collection == null || (collection = collection.trim()).length() == 0) {
            throw new ContainerException("Invalid collection name");
        }
        if (location == null || (location = location.trim()).length() == 0) {
            throw new ContainerException("Invalid file data file location");
        }
        
        File dir = new File(this.root, collection);
        
        if (!dir.exists() || !dir.isDirectory()) {
            throw new ContainerException("Invalid collection");
        }
        
        File destination = resolve(dir, location);
        
        if (!destination.exists() || !destination.isFile()) {
            return null;
        }
        
        return destination;
    }

    /**
     * Deletes a stored file and credits its size back to the user's quota; a missing file returns
     * at once with no quota change.
     */
    public void delete(String collection, String location, AccountManager accountManager)
    throws ContainerException {
        if (collection == null || (collection = collection.trim()).length() == 0) {
            throw new ContainerException("Invalid collection name");
        }
        if (location == null || (location = location.trim()).length() == 0) {
            throw new ContainerException("Invalid file data file location");
        }
        
        File dir = new File(this.root, collection);
        
        if (!dir.exists() || !dir.isDirectory()) {
            throw new ContainerException("Invalid collection");
        }
        
        File destination = resolve(dir, location);
        
        long size = 0;
        long ticket = 0;
        
        try {
            if ( ( !destination.exists() ) || ( !destination.isFile() ) ) {
            	return;
            }

            // Read before delete, since a deleted file's length is 0.
            size = destination.length();
            
            if ( !destination.delete() ) {
            	throw new ContainerException("Unable to delete data file");
            }
    	                            
            // The ticket comes from this container's user, whereas store takes it from the caller.
            ticket = accountManager.getTicket( user );
            accountManager.removed( ticket, size );
        }
        catch ( QuotaManagerException x ) {
            throw new ContainerException( x );
        }
    }

    /**
     * Empties a collection directory but keeps the directory itself; a blank name, a path outside
     * the root or a missing directory all return quietly.
     */
    public void clear(String collection) {
        if (collection == null || (collection = collection.trim()).length() == 0) {
            return;
        }
        File dir;
        try {
            // Resolved against the root, so "." is rejected because it canonicalizes to the root
            // itself.
            dir = resolve(this.root, collection);
        }
        catch (ContainerException x) {
            return;
        }
        if (!dir.exists() || !dir.isDirectory()) {
            ;
        }
        else {
            File[] files = dir.listFiles();
            for (File file : files) {
                remove(file);
            }
        }
    }

    /**
     * Unlike getPath(collection, location), this requires the directory to exist already.
     */
    public String getPath(String collection)
    throws ContainerException {
        if (collection == null || (collection = collection.trim()).length() == 0) {
            throw new ContainerException("Invalid collection name");
        }
        File dir = resolve(this.root, collection);
        if (!dir.exists() || !dir.isDirectory()) {
            throw new ContainerException("Invalid collection");
        }
        return dir.getPath();
    }

    /**
     * Returns where a file would go without checking that the file exists; only the collection
     * directory is created.
     */
    public String getPath(String collection, String location)
    throws ContainerException {
        if (collection == null || (collection = collection.trim()).length() == 0) {
            throw new ContainerException("Invalid collection name");
        }
        if (location == null || (location = location.trim()).length() == 0) {
            throw new ContainerException("Invalid file data file location");
        }
        
        // the collection directory is created if it does not exist yet

        File dir = resolve(this.root, collection);
        if (dir.exists()) {
            if (!dir.isDirectory()) {
                throw new ContainerException("Invalid collection");
            }
        }
        else {
            if (!dir.mkdirs()) {
                throw new ContainerException("Invalid collection");
            }
        }
        
        File destination = resolve(dir, location);
        return destination.getPath();
    }

    public ResultSet query(String sql)
    throws ContainerException {
        if (sql == null || (sql = sql.trim()).length() == 0) {
            throw new ContainerException("Invalid SQL SELECT query");
        }
        
        Connection connection = null;
        Statement  statement  = null;
        try {
            // On success the statement and connection stay open, because closing them would close
            // the returned ResultSet; the caller reaches them through getStatement() and
            // getConnection() to close them. On failure both are closed here.
            connection = this.getConnection();
            statement  = connection.createStatement();
            return     statement.executeQuery(sql);
        }
        catch (SQLException x) {
            DBM.close(statement);
            DBM.close(connection);
            throw new ContainerException(x);
        }
    }

    /**
     * Runs any data-changing statement; the affected row count is discarded, and statement and
     * connection are closed in finally on both paths.
     */
    public void update(String sql)
    throws ContainerException {
        if (sql == null || (sql = sql.trim()).length() == 0) {
            throw new ContainerException("Invalid SQL UPDATE query");
        }
        
        Connection connection = null;
        Statement  statement  = null;
        try {
            connection = this.getConnection();
            statement  = connection.createStatement();
            statement.executeUpdate(sql);
        }
        catch (SQLException x) {
            DBM.close(statement);
            throw new ContainerException(x);
        }
        finally {
            DBM.close(statement);
            DBM.close(connection);
        }
    }

    /**
     * Perform an SQL insert on a table or database function.  The
     * function returns a response with a primary key (may be null)
     * 
     * @param sql The SQL string to be passed to the database
     * @return Long value from the database if found otherwise null
     * @throws ContainerException
     */
    public Long insert(String sql)
    throws ContainerException {
        if (sql == null || (sql = sql.trim()).length() == 0) {
            throw new ContainerException("Invalid SQL INSERT query");
        }
        
        Connection connection = null;
        Statement  statement  = null;
        ResultSet  rs = null;
        try {
            connection = this.getConnection();
            statement  = connection.createStatement();
            // Example: an insert that adds one row whose key gets 42 returns 42; zero affected
            // rows, or no key reported by the driver, gives null.
            if (statement.executeUpdate(sql, Statement.RETURN_GENERATED_KEYS) <= 0) {
                return null;
            }
            rs = statement.getGeneratedKeys();
            if (!rs.next()) {
                return null;
            }
            // Only the first column of the first key row is read, so a multi-row insert reports
            // just one key.
            return new Long(rs.getLong(1));
        }
        catch (SQLException x) {
            throw new ContainerException(x);
        }
        finally {
            DBM.close(statement);
            DBM.close(connection);
        }
    }

    /**
     * Same path as update; the row count is discarded.
     */
    public void delete(String sql)
    throws ContainerException {
        if (sql == null || (sql = sql.trim()).length() == 0) {
            throw new ContainerException("Invalid SQL DELETE query");
        }
        
        Connection connection = null;
        Statement  statement  = null;
        try {
            connection = this.getConnection();
            statement  = connection.createStatement();
            statement.executeUpdate(sql);
        }
        catch (SQLException x) {
            throw new ContainerException(x);
        }
        finally {
            DBM.close(statement);
            DBM.close(connection);
        }
    }
    
    /***
     * 
     * @param key
     * @return String value associated with key & null otherwise
     */
    public String getMetadataValue(String key)
    {
    	// Reads the copy loaded at construction, so changes made to the file by other means are
    	// not seen until a new Container is built.
    	return metadata.getProperty(key);
    }
    
    public String getMetadataValue(String key, String defaultvalue)
    {
    	return metadata.getProperty(key, defaultvalue);
    }
    
    /***
     * Set a metadata value and write the metadata file.
     * 
     * @param key
     * @param value
     */
    public void setMetadataValue(String key, String value)
    {
    	// Every set rewrites the whole file. A write error is thrown, so no value is lost unnoticed.
    	this.metadata.put(key, value);
    	// If this write throws, the new value is already in memory, so later reads return it
    	// although the file does not hold it.
    	this.writeMetadata();
    }

	/***
	 * Write current object property to metadata file
	 */
	private void writeMetadata()
	{
		// Lives in the root beside the collection directories; clear on a collection never reaches
		// it.
		File metadataFile = new File(this.root, METADATA_FILE_NAME);
		FileOutputStream metadataStream = null;
		try
		{
			metadataStream = new FileOutputStream(metadataFile);
			// Replaces the whole file with every current key; store also writes the comment line
			// and a timestamp line.
			metadata.store(metadataStream, "Container Metadata");
		}
		catch (IOException e)
		{
			throw new IllegalStateException("Unable to write metadata file " + metadataFile, e);
		}
		finally
		{
			// closeQuietly also accepts the null left when the stream could not be opened.
			IOUtils.closeQuietly(metadataStream);
		}
	}

	/***
	 * Load the metadata file, if present, into a new property set.
	 * 
	 * @return the loaded metadata, empty if none could be read
	 */
	private Properties loadMetadata()
	{
		Properties metadata = new Properties();
		File metadataFile = new File(this.root, METADATA_FILE_NAME);
		// A container with no metadata file starts with an empty set.
		if(!metadataFile.exists())
		{
			return metadata;
		}
		FileInputStream metadataStream = null;
		try
		{
			metadataStream = new FileInputStream(metadataFile);
			metadata.load(metadataStream);
		}
		catch (IOException e)
		{
			// load errors are ignored
		}
		finally
		{
			IOUtils.closeQuietly(metadataStream);
		}
		// After a read error the set may hold only the entries read before it; no exception
		// reaches the constructor.
		return metadata;
	}
	
    /**
     * Resolve a name against a directory, requiring the result to lie within the container root.
     */
    private File resolve(File dir, String name)
    throws ContainerException {
        // Both sides are compared in canonical form, so ".." segments and symbolic links are
        // resolved before the check.
        File file = new File(dir, name);
        try {
            String base = this.root.getCanonicalPath();
            // The trailing separator keeps prefix-sharing siblings out: with root /c/u1 the base
            // is /c/u1/, so /c/u10/x fails the check, and so does the root itself, /c/u1.
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            if (!file.getCanonicalPath().startsWith(base)) {
                throw new ContainerException("Invalid path");
            }
        }
        catch (IOException x) {
            // A canonical-path failure is rejected the same way as a path outside the root.
            throw new ContainerException("Invalid path");
        }
        return file;
    }

    /** 
     * Remove a file or directory and its contents.
     */
    private void remove(File file) {
        // Children go first because File.delete fails on a non-empty directory; each failed delete
        // is ignored.
        if (file.isDirectory()) {
            File[] list = file.listFiles();
            for (File f : list) {
                remove(f);
            }
        }
        file.delete();
    } 
}
