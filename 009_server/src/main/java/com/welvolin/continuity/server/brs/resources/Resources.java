/*
 * Holds the server's shared constants: its version and banner text, the request method names,
 * header names and content types, and the status, info and error message texts. Apart from TMPDIR,
 * every field is a compile-time constant, so the compiler copies its value into each class that
 * reads it, and changing one means recompiling those readers. The only code that runs is the
 * static block, which creates the temporary directory once, when the class is initialised.
 */
package com.welvolin.continuity.server.brs.resources;

import java.io.File;

/**
 * Reading a String or int constant here does not initialise the class, because the value is
 * already inlined at the reading site. Only a read of TMPDIR, or another use that forces
 * initialisation, runs the static block below.
 */
public class Resources
{
	/**
	 * The three version parts are joined into VERSION below, so a release bump only changes these
	 * numbers.
	 */
	public static final int MAJOR_VERSION = 5;
	public static final int MINOR_VERSION = 0;
	public static final int BUILD = 0;

	/**
	 * Each int is turned into text through string concatenation, giving 5 + "." + 0 + "." + 0 =
	 * "5.0.0". The left operand must stay a number followed by a String; writing MAJOR_VERSION +
	 * MINOR_VERSION + "." would add the ints first and give "5.".
	 */
	public static final String VERSION = MAJOR_VERSION + "." + MINOR_VERSION + "." + BUILD;
	/**
	 * The banner prefix is followed by the concatenated version, here ending in "Version 5.0.0".
	 * It is still a constant expression, so it is inlined like the parts it is built from.
	 */
	public static final String APPLICATION = "WELVOLIN SERVER Version " + VERSION;
	/**
	 * The relative path "tmp" is resolved against the process's working directory when it is used,
	 * so starting the server from another directory puts the temporary area somewhere else. Being
	 * a File and not a constant, reading this field is what triggers class initialisation.
	 */
	public static final File TMPDIR = new File("tmp");
	
    /**
     * Static initialisers run in textual order, so TMPDIR is already assigned when this block
     * runs; placing the block above the field would be an illegal forward reference and fail to
     * compile. The JVM runs it at most once, even when several threads touch the class at the same
     * time.
     */
    static
    {
        // exists() is also true when a plain file named tmp is present, and in that case no
        // directory is created.
        if (!TMPDIR.exists())
        {
            // mkdirs also creates any missing parent directories and reports failure by returning
            // false rather than throwing, so class initialisation completes either way.
            TMPDIR.mkdirs();
        }
    }
	   
    /**
     * Method tokens are compared as exact strings, so incoming names must match the case shown
     * here. Code comparing them with a received value should use equals, since strings read from a
     * request are not interned literals.
     */
    public static final String HTTP_QUERY = "QUERY";
    public static final String HTTP_STORE = "STORE";
    public static final String HTTP_RESUME = "RESUME";
    public static final String HTTP_FETCH = "FETCH";
    /**
     * DELETE is the only token here that is also one of the standard HTTP method names. The others
     * are custom tokens that a client must send verbatim.
     */
    public static final String HTTP_DELETE = "DELETE";
    public static final String HTTP_MKDIR = "MKDIR";
    public static final String HTTP_RMDIR = "RMDIR";
    public static final String HTTP_LIST = "LIST";
    public static final String HTTP_CLEANUP = "CLEANUP";
    /**
     * Each token has a matching ERROR_HTTP_*_REQUIRED message further down for STORE, FETCH,
     * DELETE, MKDIR, RMDIR, LIST and EXECUTE. QUERY, RESUME and CLEANUP have none.
     */
    public static final String HTTP_EXECUTE = "EXECUTE";
    
    /**
     * HTTP treats header names case-insensitively, so the capitalisation below only matters where
     * code compares names itself instead of going through a case-insensitive lookup.
     */
    public static final String HEADER_CONTENT_TYPE = "Content-Type";
    /**
     * File-Size and File-Hash carry values that requests are checked against.
     * ERROR_HTTP_HEADER_FILESIZE, ERROR_HTTP_HEADER_FILEHASH, ERROR_FILE_INCOMPLETE and
     * ERROR_FILE_HASH are the texts that refer to them.
     */
    public static final String HEADER_FILE_SIZE = "File-Size";
    public static final String HEADER_FILE_HASH = "File-Hash";
    public static final String HEADER_OBJECT_CLASS = "Object-Class";
    public static final String HEADER_OBJECT_METHOD = "Object-Method";
    public static final String HEADER_EXPECT = "Expect";
    public static final String HEADER_METHOD_TIMESTAMP = "Method-TimeStamp";
    public static final String HEADER_METHOD_SIGNATURE = "Method-Signature";
    /**
     * The header actually sent under this constant is named Application-ID; code matches on that
     * value, not on the constant's name.
     */
    public static final String HEADER_PING_SERVER = "Application-ID";
    
    /**
     * API_KEY and HEADER_API_KEY are one value under two names, so they can never diverge, and
     * renaming the key text changes both at once.
     */
    public static final String API_KEY = "apiKey";
    public static final String HEADER_API_KEY = API_KEY;
    
    /**
     * Content types are compared as whole strings. A Content-Type value that carries parameters,
     * such as a charset suffix, is not equal to these, and ERROR_HTTP_UNSUPPORTED_TYPE is the
     * matching text for a type that is not recognised.
     */
    public static final String MIME_FILE = "application/file";
    public static final String MIME_OBJECT = "application/object";
    public static final String MIME_BACKUPFILE = "application/backup-file";
    public static final String MIME_FILEPROTECTION = "application/x-welvolin-fp";
    
    // Status
    
    public static final String MSG_STARTING = "WELVOLIN server starting...";
    /**
     * The in-progress forms end with "..." while the finished forms do not, so start and stop each
     * log as a pair of distinct lines.
     */
    public static final String MSG_STARTED = "WELVOLIN server started";
    public static final String MSG_STOPPING = "WELVOLIN server stopping...";
    public static final String MSG_STOPPED = "WELVOLIN server stoppped";
    
    public static final String MSG_LM_STARTED = "License manager validation started";
    public static final String MSG_LM_STOPPED = "License manager validation stopped";
    
    // Errors
    
    public static final String ERROR_SERVER_ALREADY_RUNNING = "Only a single instance of the server can be active";
    /**
     * The texts below are plain messages without format markers, except the file-version ones that
     * take three %d values.
     */
    public static final String ERROR_JETTY_ALREADY_RUNNING = "Cannot start a second HTTP server instance";
    public static final String ERROR_JETTY_INTIALISE = "Invalid JETTY.XML file";
    public static final String ERROR_JETTY_DEFAULT_CONFIG = "Missing JETTY.XML file - using default configuration";
    
    /**
     * Several message groups below share identical text under different names, for example "Unable
     * to create directory" for file, object and backup-file stores. A caller cannot tell which
     * store failed from the text alone and should branch on the constant, not the message.
     */
    public static final String ERROR_HTTP_INVALID_BRS_PATH = "Invalid Servlet request";
    public static final String ERROR_HTTP_STORE_REQUIRED = "HTTP STORE required for upload";
    public static final String ERROR_HTTP_FETCH_REQUIRED = "HTTP FETCH required for download";
    public static final String ERROR_HTTP_DEL_REQUIRED = "HTTP DELETE required for delete";
    public static final String ERROR_HTTP_MKDIR_REQUIRED = "HTTP MKDIR required to create directory";
    public static final String ERROR_HTTP_RMDIR_REQUIRED = "HTTP RMDIR required to remove directory";
    public static final String ERROR_HTTP_LIST_REQUIRED = "HTTP LIST required for list";
    public static final String ERROR_HTTP_EXECUTE_REQUIRED = "HTTP EXECUTE required for MC";
    public static final String ERROR_HTTP_INVALID_SPOOLER_REQUEST = "Invalid spooler request";
    public static final String ERROR_HTTP_UNSUPPORTED_METHOD = "Unsupported HTTP method";
    public static final String ERROR_HTTP_UNSUPPORTED_TYPE = "Unsupported Content-Type";
    public static final String ERROR_HTTP_SERVER_MAINTENANCE = "Server down for scheduled maintenance";
    public static final String ERROR_HTTP_SERVER_UPGRADE_PENDING = "Server upgrade pending";
    public static final String ERROR_HTTP_INVALID_REQUEST = "Invalid request";
    public static final String ERROR_HTTP_HEADER_FILESIZE = "Invalid File-Size header";
    public static final String ERROR_HTTP_HEADER_FILEHASH = "Invalid File-Hash header";
    public static final String ERROR_INVALID_HEADER_SIZE = "Invalid header size";
    public static final String ERROR_INVALID_PATH = "Invalid path";
    public static final String ERROR_INVALID_FILE = "Invalid file";
    public static final String ERROR_INVALID_FILE_URI = "Invalid file URI";
    public static final String ERROR_INVALID_STREAM = "Invalid TCP/IP stream";
    public static final String ERROR_INVALID_TRANSITFILE = "Invalid transit file";
    public static final String ERROR_FILE_INCOMPLETE = "Received file size does not match header";
    /**
     * This is a format pattern with three %d markers for id, version and parentVersion, filled in
     * that order. For example, String.format with 12, 3, 2 gives "...(id=12, version=3,
     * parentVersion=2)". Passing a String for a %d throws IllegalFormatConversionException, and
     * passing fewer than three arguments throws MissingFormatArgumentException.
     */
    public static final String ERROR_FILE_ILLEGAL_VERSION = "Received file version is illegal (id=%d, version=%d, parentVersion=%d)";
    /**
     * Takes the same three integer arguments in the same order as ERROR_FILE_ILLEGAL_VERSION.
     */
    public static final String ERROR_FILE_ILLEGAL_VERSION_PARENT_DELETED = "Received file version is illegal, parent is a deleted version (id=%d, version=%d, parentVersion=%d)";
    /**
     * This pattern and the next one end with a full stop after the closing bracket, unlike the two
     * above, so the four rendered texts differ in punctuation.
     */
    public static final String ERROR_FILE_INVALID_PARENT_VERSION = "The parent version does not exist for file (id=%d, version=%d, parentVersion=%d).";
    public static final String ERROR_FILE_INVALID_PARENT_SIGNATURE = "The parent signature does not match for file (id=%d, version=%d, parentVersion=%d).";
    public static final String ERROR_FILE_INSUFFICIENT_SPACE = "Received file size exceeds the available space";
    public static final String ERROR_FILE_HEADER_MISSING = "Batch file header missing";
    public static final String ERROR_FILE_INFO_MISSING = "Received file info incomplete";
    public static final String ERROR_FILE_HASH = "Received file hash does not match header";
    public static final String ERROR_FILE_DOES_NOT_EXIST = "File does not exist";
    public static final String ERROR_TRANSIT_FILE_CREATE_FAILED = "Unable to create file in transit store";
    public static final String ERROR_NOT_A_FILE = "File is not a file";
    public static final String ERROR_FILE_DELETE_FAILED = "Unable to delete file";
    public static final String ERROR_FILE_MOVE_FAILED = "Unable to move file";
    public static final String ERROR_FILE_MKDIR_OVERWRITES = "Cannot create directory over file";
    public static final String ERROR_FILE_RMDIR_OVERWRITES = "Cannot remove directory over file";
    public static final String ERROR_FILE_MKDIR_FAILED = "Unable to create directory";
    public static final String ERROR_FILE_RMDIR_FAILED = "Unable to remove directory";
    public static final String ERROR_FILE_LIST_FAILED = "Unable to list directory";
    
    public static final String ERROR_INVALID_OBJECT = "Invalid object";
    public static final String ERROR_INVALID_OBJECT_PATH = "Invalid object path";
    public static final String ERROR_OBJECT_SAVE_FAILED = "Error storing object";
    public static final String ERROR_OBJECT_DELETE_FAILED = "Unable to delete object";
    public static final String ERROR_OBJECT_DOES_NOT_EXIST = "Object does not exist";
    public static final String ERROR_OBJECT_MKDIR_OVERWRITES = "Cannot create directory over existing object";
    public static final String ERROR_OBJECT_RMDIR_OVERWRITES = "Cannot remove directory over existing object";
    /**
     * This is the same text as ERROR_FILE_MKDIR_FAILED and ERROR_BACKUPFILE_MKDIR_FAILED.
     */
    public static final String ERROR_OBJECT_MKDIR_FAILED = "Unable to create directory";
    public static final String ERROR_OBJECT_RMDIR_FAILED = "Unable to remove directory";
    public static final String ERROR_OBJECT_LIST_FAILED = "Unable to list directory";

    public static final String ERROR_INVALID_BACKUPFILE_PATH = "Invalid backup file path";
    public static final String ERROR_INVALID_BACKUPFILE_CLASS = "Invalid backup file class";
    /**
     * The mkdir, rmdir and list texts for backup files repeat those of the file and object groups
     * word for word.
     */
    public static final String ERROR_BACKUPFILE_MKDIR_FAILED = "Unable to create directory";
    public static final String ERROR_BACKUPFILE_RMDIR_FAILED = "Unable to remove directory";
    public static final String ERROR_BACKUPFILE_LIST_FAILED = "Unable to list directory";
    
    public static final String ERROR_INVALID_METADATA = "Invalid metadata";
    public static final String ERROR_INVALID_METADATA_PATH = "Invalid metadata path";
    public static final String ERROR_METADATA_SAVE_FAILED = "Error storing metadata";
    public static final String ERROR_METADATA_DELETE_FAILED = "Unable to delete metadata";
    public static final String ERROR_METADATA_DOES_NOT_EXIST = "Metadata does not exist";
    public static final String ERROR_METADATA_MKDIR_OVERWRITES = "Cannot create directory over existing metadata";
    public static final String ERROR_METADATA_RMDIR_OVERWRITES = "Cannot remove directory over existing metadata";
    
    /**
     * The four store-allocation texts end with a full stop while most messages above do not. Code
     * that appends detail to a message should allow for both forms.
     */
    public static final String ERROR_INVALID_USER_TRANSIT_STORE = "User transit store not allocated.";
    public static final String ERROR_INVALID_USER_FILE_STORE = "User file store not allocated.";
    public static final String ERROR_INVALID_USER_OBJECTSTORE = "User object store not allocated.";
    public static final String ERROR_INVALID_USER_METADATASTORE = "User metadata store not allocated.";
    
    public static final String ERROR_SPOOLER_DB_UNAVAILABLE = "Spooler database is not available.";
    public static final String ERROR_SPOOLER_UDS_INVALID = "Invalid spooler UDS connection.";
    
    /**
     * The console texts pair with the Object-Class and Object-Method header names above and with
     * ERROR_HTTP_EXECUTE_REQUIRED.
     */
    public static final String ERROR_MC_INVALID_URI = "Invalid console URI";
    public static final String ERROR_MC_INVALID_OBJECT_CLASS = "Invalid object class";
    public static final String ERROR_MC_INVALID_OBJECT_METHOD = "Invalid object method";
    public static final String ERROR_MC_INVALID_PARAMETERLIST = "Invalid parameter list";
    
    public static final String ERROR_RMX_ACCESS_DENIED = "Access denied";
    
    public static final String ERROR_LICENSE_EXPIRED = "Server license has expired";
    
    public static final String ERROR_INVALID_CREDENTIALS = "Invalid login credentials";
    public static final String ERROR_RESUME_NOT_SUPPORTED = "Resume is not supported";
    public static final String ERROR_PARAMETER_NOT_FOUND = "Parameter does not exist";
    
    public static final String ERROR_INVALID_SESSION_PLUGIN = "Invalid plugin name";
    public static final String ERROR_INVALID_SESSION_PROFILE = "Invalid profile name";
    public static final String ERROR_INVALID_SESSION_KEYHASH = "Invalid encryption key hash";
    public static final String ERROR_INVALID_SESSION_CHECKPOINT = "Invalid checkpoint";
    
    // Container
    
    public static final String ERROR_CONTAINER_INVALID_USERID = "Invalid user ID for container";
    /**
     * The container group and the collection group after it share one prefix per area.
     * ERROR_COLLECTION_INVALID_FILE has the same text as ERROR_INVALID_FILE and
     * ERROR_FP_INVALID_FILE.
     */
    public static final String ERROR_CONTAINER_CREATE_FAILED = "Unable to create container";
    public static final String ERROR_CONTAINER_REMOVE_FAILED = "Unable to remove container";
    public static final String ERROR_CONTAINER_INVALID_ROOT = "Invalid directory supplied to open container";
    public static final String ERROR_CONTAINER_INVALID_DB_ROOT = "Invalid directory supplied for container DB";
    public static final String ERROR_CONTAINER_INVALID_CONNECTION = "Invalid connection supplied to open container";
    public static final String ERROR_CONTAINER_INVALID_NAME = "Invalid container name";
    public static final String ERROR_COLLECTION_INVALID_NAME = "Invalid collection name";
    public static final String ERROR_COLLECTION_CREATE_FAILED = "Unable to create collection";
    public static final String ERROR_COLLECTION_REMOVE_FAILED = "Unable to remove collection";
    public static final String ERROR_COLLECTION_INVALID_COLLECTION = "Invalid collection";
    /**
     * The four query-kind messages that follow name SELECT, UPDATE, INSERT and DELETE separately,
     * so a caller can report which statement kind was rejected.
     */
    public static final String ERROR_COLLECTION_INVALID_SQL = "Invalid SQL statement";
    public static final String ERROR_COLLECTION_INVALID_FILE = "Invalid file";
    public static final String ERROR_COLLECTION_INVALID_LOCATION = "Invalid file data file location";
    public static final String ERROR_COLLECTION_STORE_FAILED = "Unable to store data file";
    public static final String ERROR_COLLECTION_DELETE_FAILED = "Unable to delete data file";
    public static final String ERROR_COLLECTION_INVALID_QUERY = "Invalid SQL SELECT query";
    public static final String ERROR_COLLECTION_INVALID_UPDATE = "Invalid SQL UPDATE query";
    public static final String ERROR_COLLECTION_INVALID_INSERT = "Invalid SQL INSERT query";
    public static final String ERROR_COLLECTION_INVALID_DELETE = "Invalid SQL DELETE query";
    
    // File protection
    
    public static final String ERROR_FP_SERVER_LICENSE_EXPIRED = "Server license expired";
    /**
     * Although it has no FP prefix, this constant is declared in the file-protection group next to
     * the licence-expiry text.
     */
    public static final String ERROR_SERVER_LICENSE_MANAGER_ERROR = "Server license manager refused request";
    public static final String ERROR_FP_INVALID_USERID = "Invalid user";
    /**
     * This has the same text as ERROR_INVALID_FILE_URI, and ERROR_FP_FILE_MOVE_FAILED and
     * ERROR_FP_FILE_DELETE_FAILED below repeat the general file texts too.
     */
    public static final String ERROR_FP_INVALID_URI = "Invalid file URI";
    public static final String ERROR_FP_INVALID_STORE = "Invalid file protection store";
    public static final String ERROR_FP_INVALID_HEADER = "Invalid header";
    public static final String ERROR_FP_INVALID_OBJECT = "Invalid object";
    public static final String ERROR_FP_INVALID_FILE = "Invalid file";
    public static final String ERROR_FP_INVALID_PATH = "Invalid file/folder path";
    public static final String ERROR_FP_INVALID_FOLDER = "Invalid folder";
    public static final String ERROR_FP_INVALID_FILENAME = "Invalid file name";
    public static final String ERROR_FP_INVALID_FOLDER_ID = "Invalid folder ID";
    public static final String ERROR_FP_INVALID_FILE_ID = "Invalid file ID";
    public static final String ERROR_FP_INVALID_VERSION = "Invalid file version";
    public static final String ERROR_FP_INVALID_CHECKPOINT = "Invalid file checkpoint";
    public static final String ERROR_FP_INVALID_SIGNATURE_HASH = "Invalid file signature hash";
    public static final String ERROR_FP_FILE_MOVE_FAILED = "Unable to move file";
    public static final String ERROR_FP_FILE_DELETE_FAILED = "Unable to delete file";
    public static final String ERROR_FP_QUERY_NOT_IMPLEMENTED = "Unknown query";
    public static final String ERROR_FP_DUPLICATE_VERSION = "Duplicate file version";
    
    /**
     * This is a prefix ending in a colon and a space, meant to have a value appended. For example,
     * INFO_FP_BATCH_PROCESSED + 3 gives "BATCH COMPLETE: 3".
     */
    public static final String INFO_FP_BATCH_PROCESSED = "BATCH COMPLETE: ";
    
    // Quota manager
    
    public static final String ERROR_QUOTA_MANAGER_INVALID_TICKET = "Invalid ticket supplied to quota manager";
    /**
     * The account-space and disk-space texts below are separate so the two kinds of shortage can
     * be reported apart.
     */
    public static final String ERROR_QUOTA_MANAGER_INVALID_USERID = "Invalid user ID for quota manager";
    public static final String ERROR_QUOTA_MANAGER_EXCEEDED = "Quota exceeded";
    public static final String ERROR_QUOTA_INSUFFICIENT_ACCOUNT_SPACE = "Insufficient account space";
    public static final String ERROR_QUOTA_INSUFFICIENT_DISK_SPACE = "Insufficient disk space";
    public static final String ERROR_INVALID_QUOTA_STREAM = "Invalid output stream for quota management";
    
    // Installer
    
    public static final String ERROR_INSTALL_INVALID_LINK = "Invalid install link";
    /**
     * The install texts carry no format markers, so any code or link value has to be appended by
     * the caller.
     */
    public static final String ERROR_INSTALL_INVALID_CODE = "Invalid install verification code";
    public static final String ERROR_INSTALL_MISSING = "No installation file has been created for this code";
    public static final String ERROR_INSTALL_BUILD_FAILED = "Unable to create installation file";
    
    // Server upgrade
    
    public static final String ERROR_HTTP_INVALID_UPGRADE_REQUEST = "Invalid upgrade request";
    /**
     * The scheduling text refers to a date and time; the other update texts name stages from
     * creating and saving the file through storing, running and deleting it.
     */
    public static final String ERROR_UPDATE_FILE_ERROR = "Unable to create update file";
    public static final String ERROR_UPDATE_XML_SIGNATURE = "Error in update XML stream signature";
    public static final String ERROR_UPDATE_XML_FILESIZE = "Incorrect XML stream filesize";
    public static final String ERROR_UPDATE_XML_FILESAVE = "Unable to save update file";
    public static final String ERROR_UPDATE_INVALID_XML = "Invalid update XML stream";
    public static final String ERROR_UPDATE_INVALID = "Invalid update";
    public static final String ERROR_UPDATE_STORE_FAILED = "Unable to store update file";
    public static final String ERROR_UPDATE_INVALID_EXECUTE = "Invalid upgrade scheduled date/time";
    public static final String ERROR_UPDATE_JOB_FAILED = "Unable to execute server upgrade";
    public static final String ERROR_UPDATE_DELETE_FAILED = "Unable to delete update file";
    /**
     * These two texts name a jar file literally, so renaming that file means editing the messages
     * by hand.
     */
    public static final String ERROR_SERVERUPDATER_BACKUP_FAILED = "Unable to make backup copy of server autoupdate.jar";
    public static final String ERROR_SERVERUPDATER_COPY_FAILED = "Unable to make copy update to server autoupdate.jar";
        
    // Spooler
    
    public static final String ERROR_SPOOLER_UNSUPPORTED_TYPE = "Unsupported data type in spooler table.";
    /**
     * Like the NIO groups below, the spooler texts end with a full stop.
     */
    public static final String ERROR_SPOOLER_INVALID_STORE = "Invalid user data store";
    
    // NIO
    
    public static final String ERROR_INVALID_SERVER_PORT = "Invalid server port.";
    /**
     * The start and stop failures are reported separately from the daemon's own INFO_NIO_*
     * progress lines.
     */
    public static final String ERROR_NIO_START_FAILED = "Failed to start NIO daemon.";
    public static final String ERROR_NIO_STOP_FAILED = "Failed to stop NIO daemon.";
    
    // NIO server daemon
    
    public static final String INFO_NIO_STARTING = "NIO server daemon starting.";
    /**
     * These four info lines mirror the server-wide MSG_* status lines but use a full stop instead
     * of "...".
     */
    public static final String INFO_NIO_STARTED = "NIO server daemon started.";
    public static final String INFO_NIO_STOPPING = "NIO server daemon stopping.";
    public static final String INFO_NIO_STOPPED = "NIO server daemon terminated.";
    
    // NIO errors
    
    public static final String ERROR_NIO_ACL_REJECTED = "Incoming connection rejected by ACL.";
    /**
     * Every text in this group ends with a full stop. The socket, buffer, queue and key texts each
     * name the single object that was rejected.
     */
    public static final String ERROR_BUFFERPOOL_LIMIT_REACHED = "Buffer pool reached buffer allocation limit.";
    public static final String ERROR_INVALID_SOCKETCHANNEL = "Invalid socket channel.";
    public static final String ERROR_INVALID_BUFFER = "Invalid socket channel buffer.";
    public static final String ERROR_INVALID_CHUNKQUEUE = "Invalid chunk queue.";
    public static final String ERROR_INVALID_SELECTIONKEY = "Invalid selection key for socket channel.";
    public static final String ERROR_INVALID_SOCKETOWNER = "Invalid socket owner.";
    public static final String ERROR_INVALID_JBOSS_CONTEXT = "Unable to obtain JBoss login context.";
    public static final String ERROR_INVALID_JBOSS_BEAN = "Error requesting JBoss user information.";
    public static final String ERROR_INVALID_JBOSS_USER = "Unable to obtain JBoss user information.";
    public static final String ERROR_INVALID_JBOSS_QUOTA = "No quota assigned to JBoss user.";
    public static final String ERROR_INVALID_JBOSS_LICENSE_SERVICE = "The license service is not configured correctly.";
    public static final String ERROR_INVALID_CONNECTION = "Invalid connection.";
    public static final String ERROR_INVALID_REQUESTQUEUE = "Invalid RequestQueue.";
    
    // User removal
    
    public static final String INFO_REMOVED_USER_STORAGE_AREA = "Removed user storage area";
    /**
     * The two removal texts are informational, not errors, and carry no user identifier
     * themselves.
     */
    public static final String INFO_REMOVED_USER_LOGS = "Removed user logs";
    
    // Client versioning
    
    public static final String ERROR_INVALID_AGENT_VERSION = "Invalid agent version";
    
    // User account state
    
    public static final String ERROR_FP_USER_DISABLED = "User account is disabled";
    /**
     * The disabled, not-paired and cleared texts report three distinct account states.
     */
    public static final String ERROR_FP_USER_NOT_PAIRED = "User is not paired to server";
    
    /**
     * Although it has the same FP prefix and sits in the same group, this text is set apart by a
     * blank line from the two above.
     */
    public static final String ERROR_FP_USER_CLEARED = "User account is cleared";
    
    
    /**
     * As the only constructor and private, it stops instantiation and also stops subclassing from
     * outside this class, because a subclass constructor could not call it.
     */
    private Resources()
    {
    	// Prevent instances
    }
}
