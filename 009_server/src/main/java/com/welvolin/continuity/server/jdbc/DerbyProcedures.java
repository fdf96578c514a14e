/*
 * Creates and upgrades an embedded Derby schema, then seeds it with groups, attributes, roles,
 * users, policy data and settings. Table and index DDL are held in two sorted maps filled once at
 * class load. createSchema creates any table it cannot find and runs every index and constraint
 * statement. It then calls upgradeUser and upgradeGroup, which read column metadata and add or
 * widen what is absent. Each seeding method looks a row up by its natural key and inserts only
 * when none is found. A method given a null connection opens the Derby default connection and
 * closes it at the end; a supplied connection stays open, so createSystemAdmin can chain
 * createUser, grantRole and addAttribute over one connection.
 */
package com.welvolin.continuity.server.jdbc;

import com.welvolin.continuity.core.util.db.DBUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.Map.Entry;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;

/**
 * Has only static members and no instance state besides the DDL maps. Each method takes the
 * connection as its first argument, so callers control which connection, and therefore which
 * transaction, the work runs on.
 */
public class DerbyProcedures
{
	/**
	 * The logger is registered under DbCommand's category, so output from these procedures is
	 * filtered and routed under that class name in the logging configuration, not under
	 * DerbyProcedures.
	 */
	private static final Logger log = Logger.getLogger(DbCommand.class);
	
	/**
	 * These numbers are passed straight to grantRole as L_ROLE.ID values. L_ROLE.ID is an identity
	 * column starting at 1, so the numbers line up with role rows only when the roles were
	 * inserted in this order and the counter was not restarted.
	 */
	private static int ROLE_ADMINISTRATOR = 1;
	private static int ROLE_MANAGER = 2;
	private static int ROLE_REPORTER = 3;
	private static int ROLE_USER = 4;
	private static int ROLE_SYSADMIN = 5;
	private static int ROLE_SECURITY_OFFICER = 6;

	/**
	 * One-based column positions in the ResultSets returned by DatabaseMetaData. TABLE_NAME (3) is
	 * read from getTables; COLUMN_NAME (4) and COLUMN_SIZE (7) are read from getColumns, where
	 * position 7 holds the declared width of a VARCHAR.
	 */
	public static final int COL_FIELD_TABLE_CAT = 1;
    public static final int COL_FIELD_TABLE_SCHEMA = 2;
    public static final int COL_FIELD_TABLE_NAME = 3;
    public static final int COL_FIELD_COLUMN_NAME = 4;
    public static final int COL_FIELD_DATA_TYPE = 5;
    public static final int COL_FIELD_TYPE_NAME = 6;
    public static final int COL_FIELD_COLUMN_SIZE = 7;
    
    /**
     * Lookups by natural key. The create methods read column 1 of these SELECT * results as the
     * row's ID, which works because ID is the first column in the matching CREATE TABLE statements
     * below.
     */
    public static final String SELECT_GROUP = "SELECT * FROM L_GROUP WHERE DN = ?";
    public static final String SELECT_USER = "SELECT * FROM L_USER WHERE DN = ?";
    public static final String SELECT_USER_ROLE = "SELECT * FROM L_USER_ROLE WHERE USER_ID = ? and ROLE_ID = ?";
    public static final String SELECT_USER_ATTRIBUTE_VALUE = "SELECT * FROM L_USER_ATTRIBUTE WHERE USER_ID = ? AND ATTR_ID = ?";
    public static final String SELECT_PORTABLE_SERVER_SETTING = "SELECT * FROM SYSTEM_SETTINGS WHERE NAME = ?";
    public static final String SELECT_ATTRIBUTE = "SELECT * FROM L_ATTRIBUTE WHERE DN = ?";
    public static final String SELECT_POLICY_SCHEMA = "SELECT * FROM L_POLICY_SCHEMA WHERE VERSION = ?";
    public static final String SELECT_POLICY_DEFAULT = "SELECT * FROM L_POLICY WHERE NAME = ?";
    public static final String SELECT_POLICY_DOCUMENT_DEFAULT = "SELECT * FROM L_POLICY_DOCUMENT WHERE POLICY_ID=? AND POLICY_SCHEMA_ID = ?";
    /**
     * Returns only rows whose Completed is still NULL, lowest ID first, so queue entries come back
     * in insertion order.
     */
    public static final String SELECT_REQUEST_QUEUE_PENDING = "SELECT ID,UserID,UserName,Request,Added FROM L_REQUEST_QUEUE WHERE Completed IS NULL ORDER BY ID";
    public static final String SELECT_ROLE = "SELECT * FROM L_ROLE WHERE DN = ?";
    
    /**
     * GROUP_ID is found by selecting from L_GROUP with the third parameter as DN. If no group has
     * that DN, the statement inserts zero rows and does not fail. Quota counters start at 0 and
     * LAST_REFRESH at the insert time.
     */
    public static final String INSERT_USER = "INSERT INTO L_USER (DN, DISPLAY_NAME, GROUP_ID, QUOTA_SIZE, QUOTA_USED, LAST_REFRESH) SELECT ?, ?, ID, 0, 0, CURRENT_TIMESTAMP FROM L_GROUP WHERE DN = ?";
    public static final String INSERT_USER_ROLE = "INSERT INTO L_USER_ROLE (ROLE_ID, USER_ID) VALUES (?, ?)";
    public static final String INSERT_ATTRIBUTE_VALUE = "INSERT INTO L_USER_ATTRIBUTE (USER_ID, ATTR_ID, VALUE) VALUES (?, ?, ?)";
    public static final String INSERT_ROLE = "INSERT INTO L_ROLE (DN, DISPLAY_NAME) VALUES (?, ?)";
    /**
     * ID is bound by the caller here because L_ATTRIBUTE.ID is a plain INTEGER, not an identity
     * column like the ID columns of the other tables.
     */
    public static final String INSERT_ATTRIBUTE = "INSERT INTO L_ATTRIBUTE (ID, DN, DISPLAY_NAME) VALUES (?, ?, ?)";
    /**
     * Only the quota size comes from the caller; QUOTA_USED always starts at 0 and LAST_REFRESH
     * stays NULL.
     */
    public static final String INSERT_GROUP = "INSERT INTO L_GROUP (DN, DISPLAY_NAME, QUOTA_SIZE, QUOTA_USED) VALUES (?, ?, ?, 0)";
    public static final String INSERT_POLICY_SCHEMA = "INSERT INTO L_POLICY_SCHEMA (VERSION,TEXT_XML,NAMESPACE) VALUES (?,?,?)";
    /**
     * CREATE_DATE is a DATE column, so createPolicy binds a java.sql.Date and the time of day is
     * dropped.
     */
    public static final String INSERT_POLICY_DEFAULT = "INSERT INTO L_POLICY (NAME,CREATE_DATE) VALUES (?,?)";
    public static final String INSERT_POLICY_DOCUMENT_DEFAULT = "INSERT INTO L_POLICY_DOCUMENT (TEXT_XML,POLICY_SCHEMA_ID,POLICY_ID) VALUES (?,?,?)";
    public static final String INSERT_POLICY_DOCUMENT_DEFAULT_REVISION = "INSERT INTO L_POLICY_DOCUMENT_REVISION (REVISION,POLICY_ID,POLICY_DOCUMENT_ID) VALUES (?,?,?)";
    /**
     * Added defaults to CURRENT_TIMESTAMP, and Completed, Status and Reason default to NULL. A new
     * row therefore counts as pending until one of the two UPDATE statements below stamps
     * Completed.
     */
    public static final String INSERT_REQUEST_QUEUE = "INSERT INTO L_REQUEST_QUEUE (UserID,UserName, Request) VALUES (?,?,?)";
    public static final String INSERT_PORTABLE_SERVER_SETTING = "INSERT INTO SYSTEM_SETTINGS (NAME, VALUE) VALUES (?,?)";
    
    /**
     * The completed path sets Status to 1. The failed path sets Status to -1 and stores a Reason.
     * Both set Completed, which takes the row out of SELECT_REQUEST_QUEUE_PENDING.
     */
    public static final String UPDATE_REQUEST_QUEUE_COMPLETED = "UPDATE L_REQUEST_QUEUE SET Completed=CURRENT_TIMESTAMP,Status=1 WHERE ID=?";
    public static final String UPDATE_REQUEST_QUEUE_FAILED = "UPDATE L_REQUEST_QUEUE SET Completed=CURRENT_TIMESTAMP,Status=-1,Reason=? WHERE ID=?";

    /**
     * Identifiers are quoted, which makes Derby keep them exactly as written. They are therefore
     * all upper case, so the unquoted names used in the queries above, which Derby folds to upper
     * case, still match. The "\t" pieces are only whitespace between column definitions.
     */
    public static final String CREATE_L_AUDIT = "CREATE TABLE \"L_AUDIT\" (" + "\t"
            + "\"ID\" INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY  (START WITH 1 ,INCREMENT BY 1)," + "\t"
            + "\"TYPE_ID\" INTEGER NOT NULL," + "\t" + "\"TYPE_KEY\" INTEGER," + "\t" + "\"LOG_TIME\" TIMESTAMP," + "\t"
            + "\"CHANGED_BY\" VARCHAR(255)," + "\t" + "\"ATTRIBUTE\" VARCHAR(255)," + "\t" + "\"DESCRIPTION\" VARCHAR(255))";

    /**
     * DN and DISPLAY_NAME are created at width 512 and no DELETED column is declared. upgradeGroup
     * runs straight after table creation, so a new table also gets DELETED added through
     * ALTER_L_GROUP_00003.
     */
    public static final String CREATE_L_GROUP = "CREATE TABLE \"L_GROUP\" (" + "\t"
            + "\"ID\" INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY  (START WITH 1 ,INCREMENT BY 1)," + "\t"
            + "\"DN\" VARCHAR(512) NOT NULL," + "\t" + "\"DISPLAY_NAME\" VARCHAR(512)," + "\t" + "\"QUOTA_SIZE\" BIGINT," + "\t"
            + "\"QUOTA_USED\" BIGINT," + "\t" + "\"LAST_REFRESH\" TIMESTAMP)";

    /**
     * upgradeGroup queues these only when metadata shows the column narrower than 512 or, for
     * DELETED, not present. Running one against a table that already matches is therefore avoided
     * instead of relied on to fail.
     */
    public static final String ALTER_L_GROUP_00001 = "ALTER TABLE \"L_GROUP\" ALTER \"DN\" SET DATA TYPE VARCHAR(512)";
    public static final String ALTER_L_GROUP_00002 = "ALTER TABLE \"L_GROUP\" ALTER \"DISPLAY_NAME\" SET DATA TYPE VARCHAR(512)";
    public static final String ALTER_L_GROUP_00003 = "ALTER TABLE \"L_GROUP\"  ADD COLUMN \"DELETED\" INTEGER DEFAULT 0";

    /**
     * This table has no identity column: IDs are chosen by the caller of createAttribute and kept
     * unique by the IDX_L_ATTRIBUTE_ID entries in INDEX_DDL.
     */
    public static final String CREATE_L_ATTRIBUTE = "CREATE TABLE \"L_ATTRIBUTE\" (" + "\t" + "\"ID\" INTEGER NOT NULL," + "\t"
            + "\"DN\" VARCHAR(255) NOT NULL," + "\t" + "\"DISPLAY_NAME\" VARCHAR(100))";

    public static final String CREATE_L_REPORT = "CREATE TABLE \"L_REPORT\" (" + "\t"
            + "\"ID\" INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY  (START WITH 1 ,INCREMENT BY 1)," + "\t"
            + "\"DN\" VARCHAR(255) NOT NULL," + "\t" + "\"DISPLAY_NAME\" VARCHAR(100)," + "\t" + "\"TITLE\" VARCHAR(255)," + "\t"
            + "\"PATH\" VARCHAR(512)," + "\t" + "\"DELIVERY_ADDRESS\" VARCHAR(100)," + "\t" + "\"DELIVERY_TYPE\" INTEGER," + "\t"
            + "\"REPORT_TYPE\" INTEGER," + "\t" + "\"STATEMENT\" VARCHAR(255))";

    /**
     * Created with no key. Its link to L_REPORT is added later as FK_DATA_ENTITY_REPORT_ID in
     * INDEX_DDL, after L_REPORT has its primary key.
     */
    public static final String CREATE_L_DATA_ENTITY = "CREATE TABLE \"L_DATA_ENTITY\" (" + "\t" + "\"REPORT_ID\" INTEGER NOT NULL," + "\t"
            + "\"NAME\" VARCHAR(10)," + "\t" + "\"CLASS_NAME\" VARCHAR(100))";

    public static final String CREATE_L_GROUP_ATTRIBUTE = "CREATE TABLE \"L_GROUP_ATTRIBUTE\" (" + "\t" + "\"GROUP_ID\" INTEGER NOT NULL,"
            + "\t" + "\"ATTR_ID\" INTEGER NOT NULL," + "\t" + "\"VALUE\" VARCHAR(255))";

    public static final String CREATE_L_ROLE = "CREATE TABLE \"L_ROLE\" (" + "\t"
            + "\"ID\" INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY  (START WITH 1 ,INCREMENT BY 1)," + "\t"
            + "\"DN\" VARCHAR(255) NOT NULL," + "\t" + "\"DISPLAY_NAME\" VARCHAR(100))";

    /**
     * The key, clear, version and deleted columns are not declared here. upgradeUser adds them
     * right after createSchema builds the tables, so a fresh database and one whose L_USER lacks
     * them end with the same columns.
     */
    public static final String CREATE_L_USER = "CREATE TABLE \"L_USER\" (" + "\t"
            + "\"ID\" INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY  (START WITH 1 ,INCREMENT BY 1)," + "\t"
            + "\"DN\" VARCHAR(512) NOT NULL," + "\t" + "\"DISPLAY_NAME\" VARCHAR(512)," + "\t" + "\"GROUP_ID\" INTEGER NOT NULL," + "\t"
            + "\"USE_GROUP_QUOTA\" SMALLINT DEFAULT 1," + "\t" + "\"QUOTA_SIZE\" BIGINT," + "\t" + "\"QUOTA_USED\" BIGINT," + "\t"
            + "\"LAST_REFRESH\" TIMESTAMP," + "\t" + "\"ACTIVE\" SMALLINT DEFAULT 1)";

    /**
     * The three key columns are VARCHAR FOR BIT DATA, which Derby stores as raw bytes and not as
     * character text.
     */
    public static final String ALTER_L_USER_00001 = "ALTER TABLE \"L_USER\"  ADD COLUMN \"PRIVATE_KEY\" VARCHAR (32672) FOR BIT DATA";
    public static final String ALTER_L_USER_00002 = "ALTER TABLE \"L_USER\"  ADD COLUMN \"USER_KEY\" VARCHAR (32672) FOR BIT DATA";
    public static final String ALTER_L_USER_00003 = "ALTER TABLE \"L_USER\"  ADD COLUMN \"STATIC_KEY\" VARCHAR (32672) FOR BIT DATA";
    public static final String ALTER_L_USER_00004 = "ALTER TABLE \"L_USER\"  ADD COLUMN \"CLEAR_REQUESTED\" SMALLINT DEFAULT 0";
    /**
     * These date columns default to CURRENT_TIMESTAMP. UPDATE_L_USER_00008, queued with 00007,
     * then sets both dates to NULL on every row, so no row keeps a date that came only from the
     * upgrade.
     */
    public static final String ALTER_L_USER_00005 = "ALTER TABLE \"L_USER\"  ADD COLUMN \"CLEAR_REQUESTED_DATE\" TIMESTAMP DEFAULT CURRENT_TIMESTAMP";
    public static final String ALTER_L_USER_00006 = "ALTER TABLE \"L_USER\"  ADD COLUMN \"CLEARED\" SMALLINT DEFAULT 0";
    public static final String ALTER_L_USER_00007 = "ALTER TABLE \"L_USER\"  ADD COLUMN \"CLEARED_DATE\" TIMESTAMP DEFAULT CURRENT_TIMESTAMP";
    public static final String UPDATE_L_USER_00008 = "UPDATE L_USER SET CLEARED_DATE = NULL, CLEAR_REQUESTED_DATE = NULL";
    public static final String ALTER_L_USER_00009 = "ALTER TABLE \"L_USER\"  ADD COLUMN \"RESET_DATE\" TIMESTAMP";
    public static final String ALTER_L_USER_00010 = "ALTER TABLE \"L_USER\"  ADD COLUMN \"VERSION\" INTEGER DEFAULT 1";
    /**
     * Marks as cleared each row that has never used quota and has not been moved to version 2. For
     * example, a row with QUOTA_USED 0 and VERSION 1 gets CLEARED 1 and a current CLEARED_DATE,
     * while a row with QUOTA_USED 500 is left alone. This must run before 00012, because 00012
     * sets VERSION to 2 and would take every row out of this WHERE clause.
     */
    public static final String UPDATE_L_USER_00011 = "UPDATE L_USER SET CLEARED = 1, CLEARED_DATE = CURRENT_TIMESTAMP WHERE QUOTA_USED = 0 AND (VERSION IS NULL OR VERSION in (0, 1))";
    public static final String UPDATE_L_USER_00012 = "UPDATE L_USER SET ACTIVE = 1, VERSION = 2 WHERE VERSION IS NULL OR VERSION in (0, 1)";
    /**
     * Changes only the default. Rows inserted after the upgrade start with CLEARED 1, and existing
     * rows keep whatever 00006 and 00011 gave them.
     */
    public static final String ALTER_L_USER_00013 = "ALTER TABLE \"L_USER\" ALTER \"CLEARED\" DEFAULT 1";
    public static final String ALTER_L_USER_00014 = "ALTER TABLE \"L_USER\"  ADD COLUMN \"DELETED\" INTEGER DEFAULT 0";
    /**
     * upgradeUser queues this on every run, so the VERSION default is 2 for new users even though
     * 00010 added the column with default 1.
     */
    public static final String ALTER_L_USER_VERSION = "ALTER TABLE \"L_USER\" ALTER \"VERSION\" DEFAULT 2";

    public static final String CREATE_L_USER_ATTRIBUTE = "CREATE TABLE \"L_USER_ATTRIBUTE\" (" + "\t" + "\"USER_ID\" INTEGER NOT NULL,"
            + "\t" + "\"ATTR_ID\" INTEGER NOT NULL," + "\t" + "\"VALUE\" VARCHAR(255))";

    public static final String CREATE_L_USER_ROLE = "CREATE TABLE \"L_USER_ROLE\" (" + "\t" + "\"USER_ID\" INTEGER NOT NULL," + "\t"
            + "\"ROLE_ID\" INTEGER NOT NULL)";

    public static final String CREATE_L_SERVER_POLICY = "CREATE TABLE \"L_SERVER_POLICY\" (" + "\t"
            + "\"ID\" INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY  (START WITH 1 ,INCREMENT BY 1)," + "\t" + "\"MODE_ID\" INTEGER NOT NULL,"
            + "\t" + "\"KEY_POLICY_ID\" INTEGER NOT NULL, " + "\"GENERATE_KEY\" SMALLINT DEFAULT 0," + "\t"
            + "\"PUBLIC_KEY\" VARCHAR(32672) FOR BIT DATA)";

    public static final String CREATE_L_EVENT = "CREATE TABLE \"L_EVENT\" (" + "\t"
            + "\"ID\" INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY  (START WITH 1 ,INCREMENT BY 1)," + "\t"
            + "\"TYPE_ID\" INTEGER NOT NULL," + "\t" + "\"USER_ID\" INTEGER NOT NULL," + "\t" + "\"USERNAME\" VARCHAR(100)," + "\t"
            + "\"SESSION_ID\" INTEGER," + "\t" + "\"REASON_ID\" INTEGER," + "\t" + "\"START_TIME\" TIMESTAMP," + "\t" + "\"END_TIME\" TIMESTAMP," + "\t"
            + "\"EVENT_DATE\" TIMESTAMP," + "\t" + "\"STATUS\" INTEGER," + "\t" + "\"REASON\" VARCHAR(255)," + "\t"
            + "\"STACKTRACE\" VARCHAR(512)," + "\t" + "\"PATH\" VARCHAR(512)," + "\t" + "\"SIZE\" BIGINT, " + "\t" + "\"NEW_FILE\" SMALLINT DEFAULT 0," + "\t"
            + "\"CHECKPOINT\" TIMESTAMP," + "\t" + "\"SIZE_NEW\" BIGINT," + "\t" + "\"SIZE_CHANGED\" BIGINT," + "\t" + "\"BACKUP_SIZE_NEW\" BIGINT," + "\t"
            + "\"BACKUP_SIZE_CHANGED\" BIGINT," + "\t" + "\"FILE_COUNT_NEW\" BIGINT," + "\t" + "\"FILE_COUNT_CHANGED\" BIGINT," + "\t"
            + "\"FILE_COUNT_RESTORED\" BIGINT," + "\t" + "\"FILE_COUNT_DELETED\" BIGINT," + "\t" + "\"FILE_COUNT_FAILED\" BIGINT," + "\t"
            + "\"FILE_COUNT_ERROR\" BIGINT)";

    public static final String CREATE_L_LDAP_SERVER = "CREATE TABLE \"L_LDAP_SERVER\" (" + "\t"
            + "\"ID\" INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY  (START WITH 1 ,INCREMENT BY 1)," + "\t"
            + "\"DN\" VARCHAR(255) NOT NULL," + "\t" + "\"DISPLAY_NAME\" VARCHAR(100)," + "\t" + "\"SERVER\" VARCHAR(100)," + "\t"
            + "\"PORT\" INTEGER NOT NULL," + "\t" + "\"USERNAME\" VARCHAR(100)," + "\t" + "\"PASSWORD\" VARCHAR(100)," + "\t"
            + "\"DOMAIN\" VARCHAR(100))";

    public static final String CREATE_L_POLICY_SCHEMA = "CREATE TABLE \"L_POLICY_SCHEMA\" (" + "\t"
            + "\"ID\" INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY  (START WITH 1 ,INCREMENT BY 1)," + "\t"
            + "\"TEXT_XML\" CLOB(1048576) NOT NULL," + "\t" + "\"VERSION\" VARCHAR(100) NOT NULL," + "\t"
            + "\"NAMESPACE\" VARCHAR(255) NOT NULL)";

    public static final String CREATE_L_POLICY = "CREATE TABLE \"L_POLICY\" (" + "\t"
            + "\"ID\" INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY  (START WITH 1 ,INCREMENT BY 1)," + "\t"
            + "\"NAME\" VARCHAR(255) NOT NULL, \"CREATE_DATE\" DATE NOT NULL)";

    public static final String CREATE_L_POLICY_DOCUMENT = "CREATE TABLE \"L_POLICY_DOCUMENT\" (" + "\t"
            + "\"ID\" INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY  (START WITH 1 ,INCREMENT BY 1)," + "\t"
            + "\"TEXT_XML\" CLOB(1048576) NOT NULL," + "\t" + "\"POLICY_SCHEMA_ID\" INTEGER NOT NULL," + "\t" + "\"POLICY_ID\" INTEGER NOT NULL)";

    public static final String CREATE_L_POLICY_GROUP = "CREATE TABLE \"L_POLICY_GROUP\" (" + "\t" + "\"POLICY_ID\" INTEGER NOT NULL," + "\t"
            + "\"GROUP_ID\" INTEGER NOT NULL)";

    public static final String CREATE_L_POLICY_USER = "CREATE TABLE \"L_POLICY_USER\" (" + "\t" + "\"POLICY_ID\" INTEGER NOT NULL," + "\t"
            + "\"USER_ID\" INTEGER NOT NULL)";

    public static final String CREATE_L_POLICY_DOCUMENT_REVISION = "CREATE TABLE \"L_POLICY_DOCUMENT_REVISION\" (" + "\t"
            + "\"ID\" INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY  (START WITH 1 ,INCREMENT BY 1)," + "\t"
            + "\"REVISION\" INTEGER NOT NULL," + "\t" + "\"POLICY_ID\" INTEGER NOT NULL," + "\t" + "\"POLICY_DOCUMENT_ID\" INTEGER NOT NULL)";

    public static final String CREATE_L_SERVER = "CREATE TABLE \"L_SERVER\" (" + "\t"
            + "\"ID\" INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY  (START WITH 1 ,INCREMENT BY 1)," + "\t" + "\"NAME\" VARCHAR(100) not null," + "\t"
            + "\"USERNAME\" VARCHAR(100)," + "\t" + "\"PASSWORD\" VARCHAR(100)," + "\t" + "\"PORT\" INTEGER," + "\t" + "\"SERVER_TYPE\" INTEGER," + "\t"
            + "\"ACTIVE\" SMALLINT)";

    public static final String CREATE_L_SERVER_GROUP = "CREATE TABLE \"L_SERVER_GROUP\" (" + "\t"
            + "\"ID\" INTEGER not null GENERATED ALWAYS AS IDENTITY  (START WITH 1 ,INCREMENT BY 1)," + "\t"
            + "\"NAME\" VARCHAR(100) not null," + "\t" + "\"ACTIVE\" SMALLINT)";

    /**
     * The composite primary key is declared inline. The link tables for users, roles and
     * attributes instead get their keys through ALTER TABLE statements in INDEX_DDL.
     */
    public static final String CREATE_L_SERVER_GROUP_MEMBERSHIP = "CREATE TABLE \"L_SERVER_GROUP_MEMBERSHIP\" (" + "\t"
            + "\"SERVER_ID\" INTEGER not null," + "\t" + "\"SERVER_GROUP_ID\" INTEGER not null," + "\t" + "CONSTRAINT \"L_SERVER_GROUP_MEMBERSHIP_PK\" PRIMARY KEY (\"SERVER_ID\", \"SERVER_GROUP_ID\"))";

    /**
     * IDs here are BIGINT with the primary key declared inline, so no INDEX_DDL entry adds one for
     * this table.
     */
    public static final String CREATE_L_CONSOLIDATED_REPORT = "CREATE TABLE \"L_CONSOLIDATED_REPORT\" (" + "\t"
            + "\"ID\" BIGINT PRIMARY KEY not null GENERATED ALWAYS AS IDENTITY  (START WITH 1 ,INCREMENT BY 1)," + "\t"
            + "\"RUN_DATE\" TIMESTAMP," + "\t" + "\"RANGE_START\" TIMESTAMP," + "\t" + "\"RANGE_END\" TIMESTAMP)";

    public static final String CREATE_L_CONSOLIDATED_SERVER_SUMMARY = "CREATE TABLE \"L_CONSOLIDATED_SERVER_SUMMARY\" (" + "\t"
            + "\"ID\" BIGINT PRIMARY KEY not null GENERATED ALWAYS AS IDENTITY  (START WITH 1 ,INCREMENT BY 1)," + "\t"
            + "\"REPORT_ID\" BIGINT not null," + "\t" + "\"RUN_DATE\" TIMESTAMP," + "\t" + "\"SERVER_ID\" INTEGER not null," + "\t"
            + "\"RANGE_START\" TIMESTAMP," + "\t" + "\"RANGE_END\" TIMESTAMP," + "\t" + "\"ERROR_MESSAGE\" VARCHAR(16096)," + "\t"
            + "\"HAS_ERROR\" SMALLINT," + "\t" + "\"NO_BACKUPS\" BIGINT," + "\t" + "\"NO_SUCCESS_BACKUPS\" BIGINT," + "\t"
            + "\"NO_FAILED_BACKUPS\" BIGINT," + "\t" + "\"NO_ERROR_BACKUPS\" BIGINT," + "\t" + "\"NO_RESTORES\" BIGINT," + "\t"
            + "\"NO_SUCCESS_RESTORES\" BIGINT," + "\t" + "\"NO_ERROR_RESTORES\" BIGINT," + "\t" + "\"NO_USERS\" BIGINT," + "\t"
            + "\"NO_SUCCESS_USER_BACKUPS\" BIGINT," + "\t" + "\"NO_FAILED_USER_BACKUPS\" BIGINT, \"NO_NONE_PERF_USER_BACKUPS\" BIGINT)";

    /**
     * ENABLED is a short VARCHAR, not a SMALLINT flag, and the schedule time is split into
     * separate hour, minute and second columns.
     */
    public static final String CREATE_L_CONSOLIDATED_REPORT_SCHEDULE = "CREATE TABLE \"L_CONSOLIDATED_REPORT_SCHEDULE\" ( \"ID\" BIGINT PRIMARY KEY not null GENERATED ALWAYS AS IDENTITY  (START WITH 1 ,INCREMENT BY 1), \"PROTECTION_PERIOD\" SMALLINT, \"ENABLED\" varchar(5), \"SCHEDULE_HOUR\" SMALLINT, \"SCHEDULE_MINUTE\" SMALLINT, \"SCHEDULE_SECOND\" SMALLINT)";

    /**
     * Unlike the other tables, the column names are unquoted mixed case. Derby folds them to upper
     * case, so UserID is stored as USERID, and the unquoted names in the queue statements above
     * resolve to it.
     */
    public static final String CREATE_L_REQUEST_QUEUE = "CREATE TABLE \"L_REQUEST_QUEUE\" (ID        INT          NOT NULL GENERATED ALWAYS AS IDENTITY PRIMARY KEY,"
            + "UserID    INT          NOT NULL," + "UserName  VARCHAR(255) NOT NULL," + "Request   VARCHAR(255) NOT NULL,"
            + "Added     TIMESTAMP    NOT NULL DEFAULT CURRENT_TIMESTAMP," + "Completed TIMESTAMP             DEFAULT NULL,"
            + "Status    INT                   DEFAULT NULL," + "Reason    VARCHAR(255)          DEFAULT NULL)";

    /**
     * Maps each table's ScriptKey to its CREATE TABLE text. createSchema walks it in the TreeMap's
     * key order and uses the key's getName() to test whether the table already exists.
     */
    public static final SortedMap<ScriptKey, String> TABLE_DDL = new TreeMap<ScriptKey, String>();
    /**
     * Holds indexes, primary keys and foreign keys. createSchema runs all of them only after the
     * table loop finishes, so each referenced table has had its chance to be created. No entry is
     * checked for existence before it runs.
     */
    public static final SortedMap<ScriptKey, String> INDEX_DDL = new TreeMap<ScriptKey, String>();

    /**
     * Runs once at class initialisation, before any static method can be called, so both maps are
     * fully filled whenever createSchema reads them.
     */
    static
    {
        TABLE_DDL.put(new ScriptKey(1, "L_AUDIT"), CREATE_L_AUDIT);
        TABLE_DDL.put(new ScriptKey(2, "L_GROUP"), CREATE_L_GROUP);
        TABLE_DDL.put(new ScriptKey(3, "L_ATTRIBUTE"), CREATE_L_ATTRIBUTE);
        TABLE_DDL.put(new ScriptKey(4, "L_REPORT"), CREATE_L_REPORT);
        TABLE_DDL.put(new ScriptKey(5, "L_DATA_ENTITY"), CREATE_L_DATA_ENTITY);
        TABLE_DDL.put(new ScriptKey(6, "L_GROUP_ATTRIBUTE"), CREATE_L_GROUP_ATTRIBUTE);
        TABLE_DDL.put(new ScriptKey(7, "L_ROLE"), CREATE_L_ROLE);
        TABLE_DDL.put(new ScriptKey(8, "L_USER"), CREATE_L_USER);
        TABLE_DDL.put(new ScriptKey(9, "L_USER_ATTRIBUTE"), CREATE_L_USER_ATTRIBUTE);
        TABLE_DDL.put(new ScriptKey(10, "L_USER_ROLE"), CREATE_L_USER_ROLE);
        TABLE_DDL.put(new ScriptKey(13, "L_EVENT"), CREATE_L_EVENT);
        TABLE_DDL.put(new ScriptKey(14, "L_LDAP_SERVER"), CREATE_L_LDAP_SERVER);
        TABLE_DDL.put(new ScriptKey(20, "L_POLICY_SCHEMA"), CREATE_L_POLICY_SCHEMA);
        TABLE_DDL.put(new ScriptKey(21, "L_POLICY"), CREATE_L_POLICY);
        TABLE_DDL.put(new ScriptKey(22, "L_POLICY_DOCUMENT"), CREATE_L_POLICY_DOCUMENT);
        TABLE_DDL.put(new ScriptKey(23, "L_POLICY_GROUP"), CREATE_L_POLICY_GROUP);
        TABLE_DDL.put(new ScriptKey(24, "L_POLICY_USER"), CREATE_L_POLICY_USER);
        TABLE_DDL.put(new ScriptKey(25, "L_POLICY_DOCUMENT_REVISION"), CREATE_L_POLICY_DOCUMENT_REVISION);
        TABLE_DDL.put(new ScriptKey(50, "L_SERVER_POLICY"), CREATE_L_SERVER_POLICY);
        TABLE_DDL.put(new ScriptKey(51, "L_SERVER"), CREATE_L_SERVER);
        TABLE_DDL.put(new ScriptKey(52, "L_SERVER_GROUP"), CREATE_L_SERVER_GROUP);
        TABLE_DDL.put(new ScriptKey(53, "L_SERVER_GROUP_MEMBERSHIP"), CREATE_L_SERVER_GROUP_MEMBERSHIP);
        TABLE_DDL.put(new ScriptKey(54, "L_CONSOLIDATED_REPORT"), CREATE_L_CONSOLIDATED_REPORT);
        TABLE_DDL.put(new ScriptKey(56, "L_CONSOLIDATED_SERVER_SUMMARY"), CREATE_L_CONSOLIDATED_SERVER_SUMMARY);
        TABLE_DDL.put(new ScriptKey(57, "L_CONSOLIDATED_REPORT_SCHEDULE"), CREATE_L_CONSOLIDATED_REPORT_SCHEDULE);
        TABLE_DDL.put(new ScriptKey(58, "L_REQUEST_QUEUE"), CREATE_L_REQUEST_QUEUE);

        // Each entry pairs a ScriptKey with a complete statement. Plain CREATE INDEX statements
        // come first and speed up lookups on foreign-key and DN columns; the unique ones also
        // reject duplicate DNs and link pairs.
        INDEX_DDL.put(new ScriptKey(13, "IDX_L_EVENT_TYPE_ID"),
            "CREATE INDEX \"IDX_L_EVENT_TYPE_ID\" ON \"L_EVENT\" (\"TYPE_ID\" ASC)");
        INDEX_DDL.put(new ScriptKey(14, "IDX_L_USER_ATTRIBUTE_USER_ID"),
            "CREATE INDEX \"IDX_L_USER_ATTRIBUTE_USER_ID\" ON \"L_USER_ATTRIBUTE\" (\"USER_ID\" ASC)");
        INDEX_DDL.put(new ScriptKey(15, "IDX_L_REPORT_DN"),
            "CREATE UNIQUE INDEX \"IDX_L_REPORT_DN\" ON \"L_REPORT\" (\"DN\" ASC)");
        INDEX_DDL.put(new ScriptKey(16, "IDX_L_GROUP_ID"),
            "CREATE UNIQUE INDEX \"IDX_L_GROUP_ID\" ON \"L_GROUP\" (\"ID\" ASC)");
        INDEX_DDL.put(new ScriptKey(17, "IDX_L_USER_ROLE_ROLE_ID"),
            "CREATE INDEX \"IDX_L_USER_ROLE_ROLE_ID\" ON \"L_USER_ROLE\" (\"ROLE_ID\" ASC)");
        INDEX_DDL.put(new ScriptKey(18, "IDX_L_USER_ROLE_USER_ID"),
            "CREATE INDEX \"IDX_L_USER_ROLE_USER_ID\" ON \"L_USER_ROLE\" (\"USER_ID\" ASC)");
        INDEX_DDL.put(new ScriptKey(19, "IDX_L_GROUP_ATTRIBUTE_GROUP_ID"),
            "CREATE INDEX \"IDX_L_GROUP_ATTRIBUTE_GROUP_ID\" ON \"L_GROUP_ATTRIBUTE\" (\"GROUP_ID\" ASC)");
        INDEX_DDL.put(new ScriptKey(22, "IDX_L_USER_ROLE_KEY"),
            "CREATE UNIQUE INDEX \"IDX_L_USER_ROLE_KEY\" ON \"L_USER_ROLE\" (\"USER_ID\" ASC, \"ROLE_ID\" ASC)");
        INDEX_DDL.put(new ScriptKey(23, "IDX_L_USER_DN"),
            "CREATE UNIQUE INDEX \"IDX_L_USER_DN\" ON \"L_USER\" (\"DN\" ASC)");
        INDEX_DDL.put(new ScriptKey(24, "IDX_L_ATTRIBUTE_DN"),
            "CREATE UNIQUE INDEX \"IDX_L_ATTRIBUTE_DN\" ON \"L_ATTRIBUTE\" (\"DN\" ASC)");
        INDEX_DDL.put(new ScriptKey(25, "IDX_L_GROUP_ATTRIBUTE_KEY"),
            "CREATE UNIQUE INDEX \"IDX_L_GROUP_ATTRIBUTE_KEY\" ON \"L_GROUP_ATTRIBUTE\" (\"GROUP_ID\" ASC, \"ATTR_ID\" ASC)");
        INDEX_DDL.put(new ScriptKey(26, "IDX_L_USER_GROUP_ID"),
            "CREATE INDEX \"IDX_L_USER_GROUP_ID\" ON \"L_USER\" (\"GROUP_ID\" ASC)");
        INDEX_DDL.put(new ScriptKey(27, "IDX_L_ROLE_DN"),
            "CREATE UNIQUE INDEX \"IDX_L_ROLE_DN\" ON \"L_ROLE\" (\"DN\" ASC)");
        INDEX_DDL.put(new ScriptKey(28, "IDX_L_USER_ID"),
            "CREATE UNIQUE INDEX \"IDX_L_USER_ID\" ON \"L_USER\" (\"ID\" ASC)");
        INDEX_DDL.put(new ScriptKey(29, "IDX_L_GROUP_DN"),
            "CREATE UNIQUE INDEX \"IDX_L_GROUP_DN\" ON \"L_GROUP\" (\"DN\" ASC)");
        INDEX_DDL.put(new ScriptKey(30, "IDX_L_USER_ATTRIBUTE_ATTR_ID"),
            "CREATE INDEX \"IDX_L_USER_ATTRIBUTE_ATTR_ID\" ON \"L_USER_ATTRIBUTE\" (\"ATTR_ID\" ASC)");
        INDEX_DDL.put(new ScriptKey(31, "IDX_L_GROUP_ATTRIBUTE_ATTR_ID"),
            "CREATE INDEX \"IDX_L_GROUP_ATTRIBUTE_ATTR_ID\" ON \"L_GROUP_ATTRIBUTE\" (\"ATTR_ID\" ASC)");
        INDEX_DDL.put(new ScriptKey(32, "IDX_L_REPORT_ID"),
            "CREATE UNIQUE INDEX \"IDX_L_REPORT_ID\" ON \"L_REPORT\" (\"ID\" ASC)");
        INDEX_DDL.put(new ScriptKey(33, "IDX_AUDIT_ID"),
            "CREATE UNIQUE INDEX \"IDX_AUDIT_ID\" ON \"L_AUDIT\" (\"ID\" ASC)");
        INDEX_DDL.put(new ScriptKey(34, "IDX_L_ATTRIBUTE_ID"),
            "CREATE UNIQUE INDEX \"IDX_L_ATTRIBUTE_ID\" ON \"L_ATTRIBUTE\" (\"ID\" ASC)");
        INDEX_DDL.put(new ScriptKey(35, "IDX_L_USER_ATTRIBUTE_KEY"),
            "CREATE UNIQUE INDEX \"IDX_L_USER_ATTRIBUTE_KEY\" ON \"L_USER_ATTRIBUTE\" (\"USER_ID\" ASC, \"ATTR_ID\" ASC)");
        INDEX_DDL.put(new ScriptKey(36, "IDX_ROLE_ID"),
            "CREATE UNIQUE INDEX \"IDX_ROLE_ID\" ON \"L_ROLE\" (\"ID\" ASC)");

        // From here primary keys are added as constraints with ALTER TABLE. On a table that
        // already has the constraint or a conflicting one, the statement fails, and createSchema
        // only logs it at debug level.
        INDEX_DDL.put(new ScriptKey(39, "IDX_L_GROUP_ID "),
            "ALTER TABLE \"L_GROUP\" ADD CONSTRAINT \"IDX_L_GROUP_ID\" PRIMARY KEY (ID)");
        INDEX_DDL.put(new ScriptKey(40, "IDX_L_USER_ATTRIBUTE_KEY"),
            "ALTER TABLE \"L_USER_ATTRIBUTE\" ADD CONSTRAINT \"IDX_L_USER_ATTRIBUTE_KEY\" PRIMARY KEY (USER_ID, ATTR_ID)");
        INDEX_DDL.put(new ScriptKey(41, "IDX_L_USER_ID"),
            "ALTER TABLE \"L_USER\" ADD CONSTRAINT \"IDX_L_USER_ID\" PRIMARY KEY (ID)");
        INDEX_DDL.put(new ScriptKey(42, "IDX_L_REPORT_ID"),
            "ALTER TABLE \"L_REPORT\" ADD CONSTRAINT \"IDX_L_REPORT_ID\" PRIMARY KEY (ID)");
        INDEX_DDL.put(new ScriptKey(43, "IDX_L_USER_ROLE_KEY"),
            "ALTER TABLE \"L_USER_ROLE\" ADD CONSTRAINT \"IDX_L_USER_ROLE_KEY\" PRIMARY KEY (USER_ID, ROLE_ID)");
        INDEX_DDL.put(new ScriptKey(46, "IDX_L_ATTRIBUTE_ID"),
            "ALTER TABLE \"L_ATTRIBUTE\" ADD CONSTRAINT \"IDX_L_ATTRIBUTE_ID\" PRIMARY KEY (ID)");
        INDEX_DDL.put(new ScriptKey(47, "IDX_ROLE_ID"),
            "ALTER TABLE \"L_ROLE\" ADD CONSTRAINT \"IDX_ROLE_ID\" PRIMARY KEY (ID)");
        INDEX_DDL.put(new ScriptKey(48, "IDX_L_GROUP_ATTRIBUTE_KEY"),
            "ALTER TABLE \"L_GROUP_ATTRIBUTE\" ADD CONSTRAINT \"IDX_L_GROUP_ATTRIBUTE_KEY\" PRIMARY KEY (GROUP_ID, ATTR_ID)");
        INDEX_DDL.put(new ScriptKey(49, "IDX_AUDIT_ID"),
            "ALTER TABLE \"L_AUDIT\" ADD CONSTRAINT \"IDX_AUDIT_ID\" PRIMARY KEY (ID)");
        INDEX_DDL.put(new ScriptKey(50, "IDX_EVENT_ID"),
            "ALTER TABLE \"L_EVENT\" ADD CONSTRAINT \"IDX_EVENT_ID\" PRIMARY KEY (ID)");

        // These foreign keys rely on the primary-key entries above, because Derby only lets a
        // foreign key reference a primary key or unique constraint. For example,
        // FK_DATA_ENTITY_REPORT_ID points at L_REPORT.ID, whose key is added by the entry numbered
        // 42.
        INDEX_DDL.put(new ScriptKey(51, "FK_DATA_ENTITY_REPORT_ID"),
            "ALTER TABLE \"L_DATA_ENTITY\" ADD CONSTRAINT \"FK_DATA_ENTITY_REPORT_ID\" FOREIGN KEY (REPORT_ID) REFERENCES \"L_REPORT\" (ID)");
        INDEX_DDL.put(new ScriptKey(52, "FK_USER_ROLE_USER_ID"),
            "ALTER TABLE \"L_USER_ROLE\" ADD CONSTRAINT \"FK_USER_ROLE_USER_ID\" FOREIGN KEY (USER_ID) REFERENCES \"L_USER\" (ID)");
        INDEX_DDL.put(new ScriptKey(53, "FK_GROUP_ATTRIBUTE_GROUP_ID"),
            "ALTER TABLE \"L_GROUP_ATTRIBUTE\" ADD CONSTRAINT \"FK_GROUP_ATTRIBUTE_GROUP_ID\" FOREIGN KEY (GROUP_ID) REFERENCES \"L_GROUP\" (ID)");
        INDEX_DDL.put(new ScriptKey(54, "FK_USER_ATTRIBUTE_ATTRIBUTE_ID"),
            "ALTER TABLE \"L_USER_ATTRIBUTE\" ADD CONSTRAINT \"FK_USER_ATTRIBUTE_ATTRIBUTE_ID\" FOREIGN KEY (ATTR_ID) REFERENCES \"L_ATTRIBUTE\" (ID)");
        INDEX_DDL.put(new ScriptKey(55, "FK_GROUP_ATTRIBUTE_ATTRIBUTE_ID"),
            "ALTER TABLE \"L_GROUP_ATTRIBUTE\" ADD CONSTRAINT \"FK_GROUP_ATTRIBUTE_ATTRIBUTE_ID\" FOREIGN KEY (ATTR_ID) REFERENCES \"L_ATTRIBUTE\" (ID)");
        INDEX_DDL.put(new ScriptKey(56, "FK_L_ROLE_ID"),
            "ALTER TABLE \"L_USER_ROLE\" ADD CONSTRAINT \"FK_L_ROLE_ID\" FOREIGN KEY (ROLE_ID) REFERENCES \"L_ROLE\" (ID)");
        INDEX_DDL.put(new ScriptKey(57, "FK_USER_GROUP_ID"),
            "ALTER TABLE \"L_USER\" ADD CONSTRAINT \"FK_USER_GROUP_ID\" FOREIGN KEY (GROUP_ID) REFERENCES \"L_GROUP\" (ID)");
        INDEX_DDL.put(new ScriptKey(58, "FK_USER_ATTRIBUTE_USER_ID"),
            "ALTER TABLE \"L_USER_ATTRIBUTE\" ADD CONSTRAINT \"FK_USER_ATTRIBUTE_USER_ID\" FOREIGN KEY (USER_ID) REFERENCES \"L_USER\" (ID)");
        INDEX_DDL.put(new ScriptKey(59, "FK_USER_ROLE_ROLE_ID"),
            "ALTER TABLE \"L_USER_ROLE\" ADD CONSTRAINT \"FK_USER_ROLE_ROLE_ID\" FOREIGN KEY (ROLE_ID) REFERENCES \"L_ROLE\" (ID)");
        INDEX_DDL.put(new ScriptKey(60, "IDX_L_LDAP_SERVER_ID"),
            "ALTER TABLE \"L_LDAP_SERVER\" ADD CONSTRAINT \"IDX_L_LDAP_SERVER_ID\" PRIMARY KEY (ID)");
        INDEX_DDL.put(new ScriptKey(61, "IDX_L_LDAP_SERVER_DN"),
            "CREATE UNIQUE INDEX \"IDX_L_LDAP_SERVER_DN\" ON \"L_LDAP_SERVER\" (\"DN\" ASC)");
        INDEX_DDL.put(new ScriptKey(62, "IDX_L_POLICY_SCHEMA_ID"),
            "CREATE UNIQUE INDEX \"IDX_L_POLICY_SCHEMA_ID\" ON \"L_POLICY_SCHEMA\" (\"ID\" ASC)");
        INDEX_DDL.put(new ScriptKey(63, "IDX_L_POLICY_SCHEMA_ID"),
            "ALTER TABLE \"L_POLICY_SCHEMA\" ADD CONSTRAINT \"IDX_L_POLICY_SCHEMA_ID\" PRIMARY KEY (ID)");
        INDEX_DDL.put(new ScriptKey(64, "IDX_L_POLICY_SCHEMA_VERSION"),
            "CREATE UNIQUE INDEX \"IDX_L_POLICY_SCHEMA_VERSION\" ON \"L_POLICY_SCHEMA\" (\"VERSION\" ASC)");
        INDEX_DDL.put(new ScriptKey(65, "IDX_L_POLICY_ID"),
            "CREATE UNIQUE INDEX \"IDX_L_POLICY_ID\" ON \"L_POLICY\" (\"ID\" ASC)");
        INDEX_DDL.put(new ScriptKey(66, "IDX_L_POLICY_ID"),
            "ALTER TABLE \"L_POLICY\" ADD CONSTRAINT \"IDX_L_POLICY_ID\" PRIMARY KEY (ID)");
        INDEX_DDL.put(new ScriptKey(67, "IDX_L_POLICY_DOCUMENT_ID"),
            "CREATE UNIQUE INDEX \"IDX_L_POLICY_DOCUMENT_ID\" ON \"L_POLICY_DOCUMENT\" (\"ID\" ASC)");
        INDEX_DDL.put(new ScriptKey(68, "IDX_L_POLICY_DOCUMENT_ID"),
            "ALTER TABLE \"L_POLICY_DOCUMENT\" ADD CONSTRAINT \"IDX_L_POLICY_DOCUMENT_ID\" PRIMARY KEY (ID)");
        INDEX_DDL.put(new ScriptKey(69, "IDX_L_POLICY_GROUP_KEY"),
            "CREATE UNIQUE INDEX \"IDX_L_POLICY_GROUP_KEY\" ON \"L_POLICY_GROUP\" (\"POLICY_ID\" ASC, \"GROUP_ID\" ASC)");
        INDEX_DDL.put(new ScriptKey(70, "IDX_L_POLICY_GROUP_KEY"),
            "ALTER TABLE \"L_POLICY_GROUP\" ADD CONSTRAINT \"IDX_L_POLICY_GROUP_KEY\" PRIMARY KEY (POLICY_ID,GROUP_ID)");
        INDEX_DDL.put(new ScriptKey(71, "IDX_L_POLICY_GROUP_POLICY_ID"),
            "CREATE INDEX \"IDX_L_POLICY_GROUP_POLICY_ID\" ON \"L_POLICY_GROUP\" (\"POLICY_ID\" ASC)");
        INDEX_DDL.put(new ScriptKey(72, "IDX_L_POLICY_GROUP_GROUP_ID"),
            "CREATE INDEX \"IDX_L_POLICY_GROUP_GROUP_ID\" ON \"L_POLICY_GROUP\" (\"GROUP_ID\" ASC)");
        INDEX_DDL.put(new ScriptKey(73, "FK_POLICY_GROUP_GROUP_ID"),
            "ALTER TABLE \"L_POLICY_GROUP\" ADD CONSTRAINT \"FK_POLICY_GROUP_GROUP_ID\" FOREIGN KEY (GROUP_ID) REFERENCES \"L_GROUP\" (ID)");
        INDEX_DDL.put(new ScriptKey(74, "FK_POLICY_GROUP_POLICY_ID"),
            "ALTER TABLE \"L_POLICY_GROUP\" ADD CONSTRAINT \"FK_POLICY_GROUP_POLICY_ID\" FOREIGN KEY (POLICY_ID) REFERENCES \"L_POLICY\" (ID)");
        INDEX_DDL.put(new ScriptKey(75, "IDX_L_POLICY_USER_KEY"),
            "CREATE UNIQUE INDEX \"IDX_L_POLICY_USER_KEY\" ON \"L_POLICY_USER\" (\"POLICY_ID\" ASC, \"USER_ID\" ASC)");
        INDEX_DDL.put(new ScriptKey(76, "IDX_L_POLICY_USER_KEY"),
            "ALTER TABLE \"L_POLICY_USER\" ADD CONSTRAINT \"IDX_L_POLICY_USER_KEY\" PRIMARY KEY (POLICY_ID,USER_ID)");
        INDEX_DDL.put(new ScriptKey(77, "IDX_L_POLICY_USER_POLICY_ID"),
            "CREATE INDEX \"IDX_L_POLICY_USER_POLICY_ID\" ON \"L_POLICY_USER\" (\"POLICY_ID\" ASC)");
        INDEX_DDL.put(new ScriptKey(78, "IDX_L_POLICY_USER_USER_ID"),
            "CREATE INDEX \"IDX_L_POLICY_USER_USER_ID\" ON \"L_POLICY_USER\" (\"USER_ID\" ASC)");
        INDEX_DDL.put(new ScriptKey(79, "FK_POLICY_USER_USER_ID"),
            "ALTER TABLE \"L_POLICY_USER\" ADD CONSTRAINT \"FK_POLICY_USER_USER_ID\" FOREIGN KEY (USER_ID) REFERENCES \"L_USER\" (ID)");
        INDEX_DDL.put(new ScriptKey(80, "FK_POLICY_USER_POLICY_ID"),
            "ALTER TABLE \"L_POLICY_USER\" ADD CONSTRAINT \"FK_POLICY_USER_POLICY_ID\" FOREIGN KEY (POLICY_ID) REFERENCES \"L_POLICY\" (ID)");
        INDEX_DDL.put(new ScriptKey(100, "IDX_L_POLICY_DOCUMENT_REVISION_ID"),
            "CREATE UNIQUE INDEX \"IDX_L_POLICY_DOCUMENT_REVISION_ID\" ON \"L_POLICY_DOCUMENT_REVISION\" (\"ID\" ASC)");
        INDEX_DDL.put(new ScriptKey(101, "IDX_L_POLICY_DOCUMENT_REVISION_ID"),
            "ALTER TABLE \"L_POLICY_DOCUMENT_REVISION\" ADD CONSTRAINT \"IDX_L_POLICY_DOCUMENT_REVISION_ID\" PRIMARY KEY (ID)");
        INDEX_DDL.put(new ScriptKey(102, "IDX_L_POLICY_DOCUMENT_REVISION_POLICY_ID"),
            "CREATE INDEX \"IDX_L_POLICY_DOCUMENT_REVISION_POLICY_ID\" ON \"L_POLICY_DOCUMENT_REVISION\" (\"POLICY_ID\" ASC)");
        INDEX_DDL.put(new ScriptKey(103, "IDX_L_POLICY_DOCUMENT_REVISION_DOCUMENT_ID"),
            "CREATE INDEX \"IDX_L_POLICY_DOCUMENT_REVISION_DOCUMENT_ID\" ON \"L_POLICY_DOCUMENT_REVISION\" (\"POLICY_DOCUMENT_ID\" ASC)");
        INDEX_DDL.put(new ScriptKey(104, "FK_L_POLICY_DOCUMENT_REVISION_POLICY_ID"),
            "ALTER TABLE \"L_POLICY_DOCUMENT_REVISION\" ADD CONSTRAINT \"FK_L_POLICY_DOCUMENT_REVISION_POLICY_ID\" FOREIGN KEY (POLICY_ID) REFERENCES \"L_POLICY\" (ID)");
        INDEX_DDL.put(new ScriptKey(105, "FK_L_POLICY_DOCUMENT_REVISION_DOCUMENT_ID"),
            "ALTER TABLE \"L_POLICY_DOCUMENT_REVISION\" ADD CONSTRAINT \"FK_L_POLICY_DOCUMENT_REVISION_DOCUMENT_ID\" FOREIGN KEY (POLICY_DOCUMENT_ID) REFERENCES \"L_POLICY_DOCUMENT\" (ID)");

        // With ON DELETE NO ACTION, deleting a server or server group that a membership row still
        // references is rejected, not cascaded.
        INDEX_DDL.put(new ScriptKey(110, "IDX_L_SERVER_ID"),
            "ALTER TABLE \"L_SERVER\" ADD CONSTRAINT \"IDX_L_SERVER_ID\" PRIMARY KEY (ID)");
        INDEX_DDL.put(new ScriptKey(111, "IDX_L_SERVER_GROUP_ID"),
            "ALTER TABLE \"L_SERVER_GROUP\" ADD CONSTRAINT \"IDX_L_SERVER_GROUP_ID\" PRIMARY KEY (ID)");
        INDEX_DDL.put(new ScriptKey(112, "IDX_L_SERVER_NAME"),
            "CREATE UNIQUE INDEX \"IDX_L_SERVER_NAME\" ON \"L_SERVER\" (\"NAME\")");
        INDEX_DDL.put(new ScriptKey(113, "IDX_L_SERVER_GROUP_NAME"),
            "CREATE UNIQUE INDEX \"IDX_L_SERVER_GROUP_NAME\" ON \"L_SERVER_GROUP\" (\"NAME\")");
        INDEX_DDL.put(new ScriptKey(114, "FK_SERVER_GROUP_MEMBERSHIP_SERVER"),
            "ALTER TABLE \"L_SERVER_GROUP_MEMBERSHIP\" ADD CONSTRAINT \"FK_SERVER_GROUP_MEMBERSHIP_SERVER\" FOREIGN KEY (\"SERVER_ID\") REFERENCES \"L_SERVER\" (\"ID\") ON DELETE NO ACTION ON UPDATE NO ACTION");
        INDEX_DDL.put(new ScriptKey(115, "FK_SERVER_GROUP_MEMBERSHIP_GROUP"),
            "ALTER TABLE \"L_SERVER_GROUP_MEMBERSHIP\" ADD CONSTRAINT \"FK_SERVER_GROUP_MEMBERSHIP_GROUP\" FOREIGN KEY (\"SERVER_GROUP_ID\") REFERENCES \"L_SERVER_GROUP\" (\"ID\") ON DELETE NO ACTION ON UPDATE NO ACTION");
        INDEX_DDL.put(new ScriptKey(116, "IDX_SERVER_GROUP_MEMBERSHIP_SERVER"),
            "CREATE INDEX \"IDX_SERVER_GROUP_MEMBERSHIP_SERVER\" ON \"L_SERVER_GROUP_MEMBERSHIP\" (\"SERVER_ID\")");
        INDEX_DDL.put(new ScriptKey(117, "IDX_SERVER_GROUP_MEMBERSHIP_GROUP"),
            "CREATE INDEX \"IDX_SERVER_GROUP_MEMBERSHIP_GROUP\" ON \"L_SERVER_GROUP_MEMBERSHIP\" (\"SERVER_GROUP_ID\")");

        // These use unquoted names, which Derby folds to upper case, so they match the quoted
        // upper-case table and column names created above.
        INDEX_DDL.put(new ScriptKey(125, "FK_CONSOLIDATED_SERVER_SUMMARY_CONSOLIDATED_REPORT"),
            "ALTER TABLE L_CONSOLIDATED_SERVER_SUMMARY ADD CONSTRAINT FK_CONSOLIDATED_SERVER_SUMMARY_CONSOLIDATED_REPORT FOREIGN KEY (REPORT_ID) REFERENCES L_CONSOLIDATED_REPORT(ID) ON DELETE NO ACTION ON UPDATE NO ACTION");
        INDEX_DDL.put(new ScriptKey(126, "FK_CONSOLIDATED_SERVER_SUMMARY_SERVER"),
            "ALTER TABLE L_CONSOLIDATED_SERVER_SUMMARY ADD CONSTRAINT FK_CONSOLIDATED_SERVER_SUMMARY_SERVER FOREIGN KEY (SERVER_ID) REFERENCES L_SERVER(ID) ON DELETE NO ACTION ON UPDATE NO ACTION");
        INDEX_DDL.put(new ScriptKey(127, "IDX_CONSOLIDATED_SERVER_SUMMARY_REPORT_ID"),
            "CREATE INDEX IDX_CONSOLIDATED_SERVER_SUMMARY_REPORT_ID ON L_CONSOLIDATED_SERVER_SUMMARY(REPORT_ID)");
        INDEX_DDL.put(new ScriptKey(128, "IDX_CONSOLIDATED_SERVER_SUMMARY_SERVER_ID"),
            "CREATE INDEX IDX_CONSOLIDATED_SERVER_SUMMARY_SERVER_ID ON L_CONSOLIDATED_SERVER_SUMMARY(SERVER_ID)");
    }

    /**
     * Creates missing tables, applies all index and constraint DDL, then upgrades L_USER and
     * L_GROUP columns. Failures of single DDL statements are logged and skipped. Only
     * SQLExceptions from opening a connection, reading metadata or closing the connection escape
     * to the caller.
     */
    public static void createSchema(Connection conn) throws SQLException
    {
        // Records whether this method opened the connection, so the finally block closes only a
        // connection it owns.
        boolean managed = false;
        if (conn == null)
        {
            managed = true;
            // jdbc:default:connection is Derby's URL for the connection of the SQL statement that
            // invoked a database-side procedure. A null argument therefore works only when this
            // method runs as a Derby procedure.
            conn = DriverManager.getConnection("jdbc:default:connection");
        }

        try
        {
            // The page size is set before any CREATE TABLE because Derby applies this property to
            // tables and indexes created afterwards. A failure is only logged, so creation goes on
            // with Derby's default page size.
            try
            {
                // Increase page size
                executeStatement(conn, "CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.storage.pageSize', '32768')");
            }
            catch (Exception e)
            {
                log.warn("Unable to set the table page size, " + e.getLocalizedMessage());
            }

            // The metadata object is fetched once and also passed to upgradeUser and upgradeGroup
            // below.
            DatabaseMetaData meta = conn.getMetaData();
            for (Entry<ScriptKey, String> entry : TABLE_DDL.entrySet())
            {
                // The full table list is fetched again for every map entry. A table created in an
                // earlier pass of this loop is then seen by later checks, and the cost is one
                // metadata query per entry.
                ResultSet rs = meta.getTables(null, null, "%", null);
                boolean found = false;

                try
                {
                    if (rs != null)
                    {
                        while (rs.next())
                        {
                            String tableName = entry.getKey().getName();
                            // The match ignores case and, with null catalog and schema and the "%"
                            // pattern, covers tables in any schema the metadata returns. A table
                            // with the same name in another schema therefore also counts as found.
                            if (rs.getString(COL_FIELD_TABLE_NAME).equalsIgnoreCase(tableName))
                            {
                                log.trace(String.format("Table %s found", tableName));
                                found = true;
                                // Only tables that already existed reach the reset; a table
                                // created below starts its identity at 1 anyway.
                                resetAutoIncrement(conn, tableName);
                                break;
                            }
                        }
                    }
                }
                finally
                {
                    // Closed in the finally block, so the result set is released after a break on
                    // a match, after scanning every row, or when rs.next throws.
                    DBUtils.close(rs);
                }

                if (!found)
                {
                    // A failed CREATE is logged at warn level and the loop goes on. Indexes and
                    // constraints on that table will then fail too, and the upgrade steps log
                    // their own errors.
                    try
                    {
                        executeStatement(conn, entry.getValue());
                        log.info("Created table : " + entry.getKey());
                    }
                    catch (Exception e)
                    {
                        log.warn(e.getLocalizedMessage() + "\r\nSQL: " + entry.getValue());
                    }
                }
            }

            // Every statement runs on every call. On a database that already has the index or
            // constraint the statement fails, and the error is logged only at debug level, so
            // repeated startups stay quiet.
            for (Entry<ScriptKey, String> entry : INDEX_DDL.entrySet())
            {
                try
                {
                    executeStatement(conn, entry.getValue());
                    log.debug("Created index : " + entry.getKey());
                }
                catch (Exception e)
                {
                    log.debug(e.getLocalizedMessage() + "\r\nSQL: " + entry.getValue());
                }
            }
            
            // Column upgrades run last, after the table and index loops, and reuse the metadata
            // object fetched above.
            upgradeUser(conn, meta);

            upgradeGroup(conn, meta);
        }
        finally
        {
            // A caller-supplied connection is left open, so a caller can go on using it after this
            // method returns.
            if (managed)
            {
                conn.close();
            }
        }
    }

    /**
     * If reset auto increments is turned on, restart the ID auto increment of an existing table at 1
     * 
     * @param conn
     *            Derby connection
     * @param tableName
     *            name of the table to reset auto increments
     */
    private static void resetAutoIncrement(Connection conn, String tableName)
    {
        // The system property is read on every call. An absent value or anything other than "true"
        // (any case) parses to false, so by default existing identity counters are left alone.
        boolean resetAutoIncrement = Boolean.parseBoolean(System.getProperty("derby.reset.auto.increment"));
        if (resetAutoIncrement && DBUtils.containsAutoIncrementColumn(conn, tableName, "ID"))
        {
            try
            {
                // For tableName L_USER this yields ALTER TABLE L_USER ALTER COLUMN ID RESTART WITH
                // 1. The name is unquoted, so Derby folds it to upper case, which matches the
                // quoted upper-case names used at creation.
                String sql = String.format("ALTER TABLE %s ALTER COLUMN ID RESTART WITH 1", tableName);
                executeStatement(conn, sql);
                log.debug(sql);
            }
            catch (Exception e)
            {
                // The failure is swallowed: schema creation continues, and the cause appears only
                // when debug logging is enabled.
                if (log.isDebugEnabled())
                {
                    log.debug("Error occured during resetting of auto increments for table " + tableName, e);
                }
            }
        }
    }
    
    /**
     * Adds the columns that CREATE_L_USER does not declare and runs the data updates tied to them,
     * deciding what to run from the columns present. Each queued statement is tried once; a
     * failure is logged at warn level and the rest still run.
     */
    public static void upgradeUser(Connection conn, DatabaseMetaData meta) throws SQLException
    {
        // The table name is passed as the exact upper-case name Derby stores for the quoted
        // identifier, and the column pattern "%" returns every column of that table.
        ResultSet rs = meta.getColumns(null, null, "L_USER", "%");
        // A TreeMap, so the queued statements run in key order, not the order in which the checks
        // below put them in.
        Map<ScriptKey, String> add = new TreeMap<ScriptKey, String>();

        boolean hasPrivateKey = false;
        boolean hasUserKey = false;
        boolean hasStaticKey = false;
        boolean hasVersion = false;
        boolean hasClearRequested = false;
        boolean hasCleared = false;
        boolean hasClearRequestedDate = false;
        boolean hasClearedDate = false;
        boolean hasResetDate = false;
        boolean hasDeleted = false;

        // If the driver returns no result set, every flag stays false and every ALTER is queued.
        // Any that hit an existing column then fail and are logged at warn level.
        if (rs != null)
        {
            try
            {
                while (rs.next())
                {
                    String column = rs.getString(COL_FIELD_COLUMN_NAME);
                    if (column.equalsIgnoreCase("PRIVATE_KEY"))
                    {
                        hasPrivateKey = true;
                    }
                    else if (column.equalsIgnoreCase("USER_KEY"))
                    {
                        hasUserKey = true;
                    }
                    else if (column.equalsIgnoreCase("STATIC_KEY"))
                    {
                        hasStaticKey = true;
                    }
                    else if (column.equalsIgnoreCase("VERSION"))
                    {
                        hasVersion = true;
                    }
                    else if (column.equalsIgnoreCase("CLEARED"))
                    {
                        hasCleared = true;
                    }
                    else if (column.equalsIgnoreCase("CLEARED_DATE"))
                    {
                        hasClearedDate = true;
                    }
                    else if (column.equalsIgnoreCase("RESET_DATE"))
                    {
                        hasResetDate = true;
                    }
                    else if (column.equalsIgnoreCase("CLEAR_REQUESTED_DATE"))
                    {
                        hasClearRequestedDate = true;
                    }
                    else if (column.equalsIgnoreCase("CLEAR_REQUESTED"))
                    {
                        hasClearRequested = true;
                    }
                    else if (column.equalsIgnoreCase("DELETED"))
                    {
                        hasDeleted = true;
                    }
                }
            }
            finally
            {
                DBUtils.close(rs);
            }
        }

        // Each missing column queues only its own ALTER. Columns that already exist are skipped
        // instead of being left to fail.
        if (!hasPrivateKey)
        {
            add.put(new ScriptKey(1, "PRIVATE_KEY"), ALTER_L_USER_00001);
        }

        if (!hasUserKey)
        {
            add.put(new ScriptKey(2, "USER_KEY"), ALTER_L_USER_00002);
        }

        if (!hasStaticKey)
        {
            add.put(new ScriptKey(3, "STATIC_KEY"), ALTER_L_USER_00003);
        }

        if (!hasClearRequested)
        {
            add.put(new ScriptKey(4, "CLEAR_REQUESTED"), ALTER_L_USER_00004);
        }

        if (!hasClearRequestedDate)
        {
            add.put(new ScriptKey(5, "CLEAR_REQUESTED_DATE"), ALTER_L_USER_00005);
        }

        if (!hasCleared)
        {
            add.put(new ScriptKey(6, "CLEARED"), ALTER_L_USER_00006);
        }

        // The date column and the UPDATE that nulls it are queued together, so the reset runs only
        // in the same upgrade that adds the column, and later runs keep real clear dates.
        if (!hasClearedDate)
        {
            add.put(new ScriptKey(7, "CLEARED_DATE"), ALTER_L_USER_00007);
            add.put(new ScriptKey(8, "CLEARED_DATE UPDATE"), UPDATE_L_USER_00008);
        }

        if (!hasResetDate)
        {
            add.put(new ScriptKey(9, "RESET_DATE"), ALTER_L_USER_00009);
        }

        // All four steps run only when VERSION is missing. Once the column exists, later calls
        // skip the CLEARED and VERSION rewrites, so they touch each row once. The steps need the
        // order 10, 11, 12, 13, as the UPDATE_L_USER constants require.
        if (!hasVersion)
        {
            add.put(new ScriptKey(10, "VERSION"), ALTER_L_USER_00010);
            add.put(new ScriptKey(11, "CLEARED UPDATE"), UPDATE_L_USER_00011);
            add.put(new ScriptKey(12, "VERSION UPDATE"), UPDATE_L_USER_00012);
            add.put(new ScriptKey(13, "CLEARED DEFAULT"), ALTER_L_USER_00013);
        }
        
        if(!hasDeleted)
        {
            add.put(new ScriptKey(14, "DELETED"), ALTER_L_USER_00014);
        }
        
        // Queued on every call under a high number so it comes after the steps above in key order;
        // setting the same default again leaves the table unchanged.
        add.put(new ScriptKey(99999, "VERSION DEFAULT"), ALTER_L_USER_VERSION);

        // A failure such as a column that appeared between the metadata read and the ALTER is
        // logged at warn level, and the remaining steps still run.
        for (Entry<ScriptKey, String> entry : add.entrySet())
        {
            try
            {
                executeStatement(conn, entry.getValue());
                log.info("Executed: " + entry.getValue());
            }
            catch(Exception e)
            {
                log.warn(e.getLocalizedMessage());
            }
        }
    }

    /**
     * Widens DN and DISPLAY_NAME and adds DELETED on L_GROUP, deciding each step from the column
     * metadata read here.
     */
    public static void upgradeGroup(Connection conn, DatabaseMetaData meta) throws SQLException
    {
        Map<ScriptKey, String> add = new TreeMap<ScriptKey, String>();

        ResultSet rs = meta.getColumns(null, null, "L_GROUP", "%");
        boolean hasDeleted = false;

        try
        {
            if (rs != null)
            {
                while (rs.next())
                {
                    String column = rs.getString(COL_FIELD_COLUMN_NAME);
                    if (column.equalsIgnoreCase("DN"))
                    {
                        // COLUMN_SIZE is the declared width. A DN declared VARCHAR(255) reports
                        // 255, which is under 512, so the widening ALTER is queued; one already at
                        // 512 queues nothing.
                        int width = rs.getInt(DerbyProcedures.COL_FIELD_COLUMN_SIZE);
                        if (width < 512)
                        {
                            add.put(new ScriptKey(1, "DN"), ALTER_L_GROUP_00001);
                        }
                    }
                    else if (column.equalsIgnoreCase("DISPLAY_NAME"))
                    {
                        int width = rs.getInt(DerbyProcedures.COL_FIELD_COLUMN_SIZE);
                        if (width < 512)
                        {
                            add.put(new ScriptKey(2, "DISPLAY_NAME"), ALTER_L_GROUP_00002);
                        }
                    }
                    else if (column.equalsIgnoreCase("DELETED"))
                    {
                        hasDeleted = true;
                    }
                }
            }
        }
        finally
        {
            DBUtils.close(rs);
        }

        // DELETED is added when the scan did not see it, including when the metadata call returned
        // no result set.
        if(!hasDeleted)
        {
            add.put(new ScriptKey(3, "DELETED"), ALTER_L_GROUP_00003);
        }

        // Steps run in key order: DN widening first, then DISPLAY_NAME, then DELETED. A failure is
        // logged at warn level and does not stop the others.
        for (Entry<ScriptKey, String> entry : add.entrySet())
        {
            try
            {
                executeStatement(conn, entry.getValue());
                log.info("Executed: " + entry.getValue());
            }
            catch(Exception e)
            {
                log.warn(e.getLocalizedMessage());
            }
        }
    }

    /**
     * Returns the ID of the group whose DN equals groupName, inserting it first if absent. An
     * existing group keeps its display name and quota; the arguments are used only for a new row.
     * Returns -1 if no ID can be read after the insert.
     */
    public static long createGroup(Connection conn, String groupName, String displayName, long quota) throws SQLException
    {
        boolean managed = false;
        if (conn == null)
        {
            managed = true;
            conn = DriverManager.getConnection("jdbc:default:connection");
        }

        PreparedStatement statement = null;
        try
        {
            // Check if the group exists
            statement = conn.prepareStatement(DerbyProcedures.SELECT_GROUP);
            int parameterIndex = 1;
            statement.setString(parameterIndex, groupName);

            ResultSet rs = statement.executeQuery();
            try
            {
                // Column 1 of SELECT * on L_GROUP is ID, which is returned without checking for
                // more rows.
                if (rs != null && rs.next())
                {
                    // Group exists so return it
                    return rs.getLong(1);
                }
            }
            finally
            {
                DBUtils.close(rs);
            }

            // If we get here then the group does not exist so we will create it
            statement.close();
            // Closing the SELECT statement before preparing the INSERT keeps only one statement
            // open at a time, and the finally block closes whichever one is current.
            statement = conn.prepareStatement(DerbyProcedures.INSERT_GROUP);
            parameterIndex = 1;
            statement.setString(parameterIndex++, groupName); // DN
            statement.setString(parameterIndex++, displayName); // Display Name
            statement.setLong(parameterIndex++, quota); // Quota Size
            statement.execute();
            log.info("Created group: " + groupName);

            // If the driver hands back a generated key row, its first column is used as the new
            // ID. When no such row is available, the code falls through to a second lookup by DN.
            rs = statement.getGeneratedKeys();
            try
            {
                if (rs != null && rs.next())
                {
                    return rs.getLong(1);
                }
            }
            finally
            {
                DBUtils.close(rs);
            }

            // The fallback runs the same lookup as the existence check and, after a successful
            // insert, finds the new row by its DN.
            statement.close();
            statement = conn.prepareStatement(DerbyProcedures.SELECT_GROUP);
            parameterIndex = 1;
            statement.setString(parameterIndex, groupName);
            rs = statement.executeQuery();
            try
            {
                if (rs != null && rs.next())
                {
                    return rs.getLong(1);
                }
            }
            finally
            {
                DBUtils.close(rs);
            }
        }
        catch (Exception e)
        {
            // Non-SQL exceptions are re-thrown as SQLException carrying only the message, so
            // callers deal with one exception type but lose the original cause and stack.
            if (e instanceof SQLException)
            {
                throw (SQLException) e;
            }
            else
            {
                throw new SQLException(e.getLocalizedMessage());
            }
        }
        finally
        {
            if (statement != null)
            {
                statement.close();
            }
            if (managed)
            {
                conn.close();
            }
        }
        // Reached only when both the generated-key read and the second lookup return no row.
        return -1;
    }

    /**
     * Returns the ID of the attribute whose DN equals attributeName, inserting it with the given
     * attributeId if absent. When the DN already exists, its stored ID is returned, which can
     * differ from attributeId.
     */
    public static long createAttribute(Connection conn, int attributeId, String attributeName, String displayName)
        throws SQLException
    {
        boolean managed = false;
        if (conn == null)
        {
            managed = true;
            conn = DriverManager.getConnection("jdbc:default:connection");
        }

        PreparedStatement statement = null;
        try
        {
            // Check if the attribute exists
            statement = conn.prepareStatement(DerbyProcedures.SELECT_ATTRIBUTE);
            int parameterIndex = 1;
            statement.setString(parameterIndex, attributeName);

            ResultSet rs = statement.executeQuery();
            try
            {
                // Column 1 is L_ATTRIBUTE.ID. For example, a call with attributeId 300 for a DN
                // already stored with ID 202 returns 202 and inserts nothing.
                if (rs != null && rs.next())
                {
                    // Attribute exists so return it
                    return rs.getLong(1);
                }
            }
            finally
            {
                DBUtils.close(rs);
            }

            // If we get here then the attribute does not exist so we will create it
            statement.close();
            statement = conn.prepareStatement(DerbyProcedures.INSERT_ATTRIBUTE);
            parameterIndex = 1;
            // The int ID is bound with setLong into the INTEGER column, so a value outside the int
            // range would be rejected by the database.
            statement.setLong(parameterIndex++, attributeId); // ID
            statement.setString(parameterIndex++, attributeName); // DN
            statement.setString(parameterIndex++, displayName); // Display Name
            statement.execute();
            log.info("Created attribute: " + attributeName);

            // L_ATTRIBUTE.ID has no generated value, so when no key row comes back the SELECT
            // below reads the ID that was just inserted.
            rs = statement.getGeneratedKeys();
            try
            {
                if (rs != null && rs.next())
                {
                    return rs.getLong(1);
                }
            }
            finally
            {
                DBUtils.close(rs);
            }

            statement.close();
            statement = conn.prepareStatement(DerbyProcedures.SELECT_ATTRIBUTE);
            parameterIndex = 1;
            statement.setString(parameterIndex, attributeName);
            rs = statement.executeQuery();
            try
            {
                if (rs != null && rs.next())
                {
                    return rs.getLong(1);
                }
            }
            finally
            {
                DBUtils.close(rs);
            }
        }
        catch (Exception e)
        {
            if (e instanceof SQLException)
            {
                throw (SQLException) e;
            }
            else
            {
                throw new SQLException(e.getLocalizedMessage());
            }
        }
        finally
        {
            if (statement != null)
            {
                statement.close();
            }
            if (managed)
            {
                conn.close();
            }
        }
        return -1;
    }

    /**
     * Returns the ID of the role whose DN equals roleName, inserting a role with the given display
     * name if absent, or -1 if no ID can be read after the insert.
     */
    public static long createRole(Connection conn, String roleName, String displayName) throws SQLException
    {
        boolean managed = false;
        if (conn == null)
        {
            managed = true;
            conn = DriverManager.getConnection("jdbc:default:connection");
        }

        PreparedStatement statement = null;
        try
        {
            // Check if the role exists
            statement = conn.prepareStatement(DerbyProcedures.SELECT_ROLE);
            int parameterIndex = 1;
            statement.setString(parameterIndex, roleName);

            ResultSet rs = statement.executeQuery();
            try
            {
                // Column 1 is L_ROLE.ID, the identity value. grantRole and the ROLE_ constants use
                // these same numbers.
                if (rs != null && rs.next())
                {
                    // Role exists so return it
                    return rs.getLong(1);
                }
            }
            finally
            {
                DBUtils.close(rs);
            }

            // If we get here then the role does not exist so we will create it
            statement.close();
            statement = conn.prepareStatement(DerbyProcedures.INSERT_ROLE);
            parameterIndex = 1;
            statement.setString(parameterIndex++, roleName); // DN
            statement.setString(parameterIndex++, displayName); // Display Name
            statement.execute();
            log.info("Created role: " + roleName);

            rs = statement.getGeneratedKeys();
            try
            {
                if (rs != null && rs.next())
                {
                    return rs.getLong(1);
                }
            }
            finally
            {
                DBUtils.close(rs);
            }

            statement.close();
            statement = conn.prepareStatement(DerbyProcedures.SELECT_ROLE);
            parameterIndex = 1;
            statement.setString(parameterIndex, roleName);
            rs = statement.executeQuery();
            try
            {
                if (rs != null && rs.next())
                {
                    return rs.getLong(1);
                }
            }
            finally
            {
                DBUtils.close(rs);
            }
        }
        catch (Exception e)
        {
            if (e instanceof SQLException)
            {
                throw (SQLException) e;
            }
            else
            {
                throw new SQLException(e.getLocalizedMessage());
            }
        }
        finally
        {
            if (statement != null)
            {
                statement.close();
            }
            if (managed)
            {
                conn.close();
            }
        }
        return -1;
    }

    /**
     * Returns the ID of the user whose DN equals userName, inserting the user into the named group
     * if absent. It has no catch block, so runtime exceptions reach the caller unwrapped, unlike
     * in the other create methods.
     */
    public static long createUser(Connection conn, String userName, String displayName, String groupName)
        throws SQLException
    {
        boolean managed = false;
        if (conn == null)
        {
            managed = true;
            conn = DriverManager.getConnection("jdbc:default:connection");
        }

        PreparedStatement statement = null;
        try
        {
            // Check if the user exists
            statement = conn.prepareStatement(DerbyProcedures.SELECT_USER);
            int parameterIndex = 1;
            statement.setString(parameterIndex++, userName);

            ResultSet rs = statement.executeQuery();
            try
            {
                if (rs != null && rs.next())
                {
                    // User exists so return it
                    return rs.getLong(1);
                }
            }
            finally
            {
                DBUtils.close(rs);
            }

            // If we get here then the user does not exist so we will create it
            statement.close();
            // INSERT_USER copies GROUP_ID from L_GROUP. If groupName matches no group, zero rows
            // are inserted without an error, the second lookup finds nothing, and the method
            // returns -1.
            statement = conn.prepareStatement(DerbyProcedures.INSERT_USER);
            parameterIndex = 1;
            statement.setString(parameterIndex++, userName); // DN
            statement.setString(parameterIndex++, displayName); // Display Name
            statement.setString(parameterIndex++, groupName); // Group Name
            statement.execute();
            log.info("Created user: " + userName);

            rs = statement.getGeneratedKeys();
            try
            {
                if (rs != null && rs.next())
                {
                    // When a generated key row is returned, its first column is the new L_USER
                    // identity value.
                    return rs.getLong(1);
                }
            }
            finally
            {
                DBUtils.close(rs);
            }

            statement.close();
            statement = conn.prepareStatement(DerbyProcedures.SELECT_USER);
            parameterIndex = 1;
            statement.setString(parameterIndex++, userName);
            rs = statement.executeQuery();
            try
            {
                if (rs != null && rs.next())
                {
                    return rs.getLong(1);
                }
            }
            finally
            {
                DBUtils.close(rs);
            }
        }
        finally
        {
            if (statement != null)
            {
                statement.close();
            }
            if (managed)
            {
                conn.close();
            }
        }
        // A return of -1 usually means the group named by groupName does not exist;
        // createSystemAdmin and createAdministrator test for it.
        return -1;
    }

    /**
     * Links a user to a role once; the call returns quietly when the pair already exists. Neither
     * ID is checked here, so a missing user or role shows up only through the foreign-key
     * constraints, if they were created.
     */
    public static void grantRole(Connection conn, long userId, long roleId) throws SQLException
    {
        boolean managed = false;
        if (conn == null)
        {
            managed = true;
            conn = DriverManager.getConnection("jdbc:default:connection");
        }

        PreparedStatement statement = null;
        try
        {
            // Check if the user-role exists
            statement = conn.prepareStatement(DerbyProcedures.SELECT_USER_ROLE);
            int parameterIndex = 1;
            statement.setLong(parameterIndex++, userId);
            statement.setLong(parameterIndex++, roleId);

            ResultSet rs = statement.executeQuery();
            try
            {
                if (rs != null && rs.next())
                {
                    // User-role already exists
                    return;
                }
            }
            finally
            {
                DBUtils.close(rs);
            }

            // If we get here then the user-role does not exist so we will create it
            statement.close();
            // INSERT_USER_ROLE lists ROLE_ID before USER_ID, so the bind order is the reverse of
            // the SELECT above; swapping these lines would store the IDs in the wrong columns.
            statement = conn.prepareStatement(DerbyProcedures.INSERT_USER_ROLE);
            parameterIndex = 1;
            statement.setLong(parameterIndex++, roleId);
            statement.setLong(parameterIndex++, userId);
            statement.execute();
        }
        finally
        {
            if (statement != null)
            {
                statement.close();
            }
            if (managed)
            {
                conn.close();
            }
        }
    }

    /**
     * Stores an attribute value for a user only when no value exists yet for that user and
     * attribute. An existing value is left unchanged, so calling again with a new value has no
     * effect.
     */
    public static void addAttribute(Connection conn, long userId, long attrId, String value) throws SQLException
    {
        boolean managed = false;
        if (conn == null)
        {
            managed = true;
            conn = DriverManager.getConnection("jdbc:default:connection");
        }

        PreparedStatement statement = null;
        try
        {
            // Check if the user-attribute exists
            statement = conn.prepareStatement(DerbyProcedures.SELECT_USER_ATTRIBUTE_VALUE);
            int parameterIndex = 1;
            statement.setLong(parameterIndex++, userId);
            statement.setLong(parameterIndex++, attrId);

            ResultSet rs = statement.executeQuery();
            try
            {
                if (rs != null && rs.next())
                {
                    // User-attribute already exists
                    return;
                }
            }
            finally
            {
                DBUtils.close(rs);
            }

            // If we get here then the user-attribute does not exist so we will create it
            statement.close();
            statement = conn.prepareStatement(DerbyProcedures.INSERT_ATTRIBUTE_VALUE);
            parameterIndex = 1;
            statement.setLong(parameterIndex++, userId);
            statement.setLong(parameterIndex++, attrId);
            statement.setString(parameterIndex++, value); // value
            statement.execute();
        }
        finally
        {
            if (statement != null)
            {
                statement.close();
            }
            if (managed)
            {
                conn.close();
            }
        }
    }

    /**
     * Creates a user in the group with DN Application and gives it the administrator and sysadmin
     * roles plus name and password attributes. The same connection is passed to every helper, so
     * none of them closes it; only this method closes a connection it opened.
     */
    public static long createSystemAdmin(Connection conn, String userName, String displayName, String password)
        throws SQLException
    {
        boolean managed = false;
        if (conn == null)
        {
            managed = true;
            conn = DriverManager.getConnection("jdbc:default:connection");
        }

        try
        {
            // Create the system administrator account
            long userId = createUser(conn, userName, displayName, "Application");
            if (userId == -1)
            {
                // This failure goes to standard output, not to the class logger, and the -1 is
                // returned to the caller instead of an exception.
                System.out.println("Unable to create the system administrator");
                return userId;
            }

            // Grant the administrator role
            grantRole(conn, userId, ROLE_ADMINISTRATOR);

            // Grant the sys admin role
            grantRole(conn, userId, ROLE_SYSADMIN);

            // Set the user name attribute
            addAttribute(conn, userId, 202, userName);

            // Set the password attribute
            addAttribute(conn, userId, 203, password);
            return userId;
        }
        catch (Exception e)
        {
            if (e instanceof SQLException)
            {
                throw (SQLException) e;
            }
            else
            {
                throw new SQLException(e.getLocalizedMessage());
            }
        }
        finally
        {
            if (managed)
            {
                conn.close();
            }
        }
    }

    /**
     * Same sequence as createSystemAdmin but grants only ROLE_ADMINISTRATOR. Again the user must
     * land in the Application group, and existing attribute values are kept.
     */
    public static long createAdministrator(Connection conn, String userName, String displayName, String password)
        throws SQLException
    {
        boolean managed = false;
        if (conn == null)
        {
            managed = true;
            conn = DriverManager.getConnection("jdbc:default:connection");
        }

        try
        {
            // Create the administrator account
            long userId = createUser(conn, userName, displayName, "Application");
            if (userId == -1)
            {
                System.out.println("Unable to create the administrator");
                return userId;
            }

            // Grant the administrator role
            grantRole(conn, userId, ROLE_ADMINISTRATOR);

            // Set the user name attribute
            addAttribute(conn, userId, 202, userName);

            // Set the password attribute
            addAttribute(conn, userId, 203, password);
            return userId;
        }
        catch (Exception e)
        {
            if (e instanceof SQLException)
            {
                throw (SQLException) e;
            }
            else
            {
                throw new SQLException(e.getLocalizedMessage());
            }
        }
        finally
        {
            if (managed)
            {
                conn.close();
            }
        }
    }

    /**
     * Creates a named policy, one XML document for the given schema ID read from filename, and
     * revision 1 linking them. When a policy with that name exists, it returns at once without
     * checking for a document or revision.
     */
    public static void createPolicy(Connection conn, String defaultPolicyName, int schemaId, String schemaVersion,
        String filename) throws SQLException
    {
        boolean managed = false;
        if (conn == null)
        {
            managed = true;
            conn = DriverManager.getConnection("jdbc:default:connection");
        }

        PreparedStatement statement = null;
        InputStream fis = null;
        try
        {
            int parameterIndex = 1;
            // Check if the policy default exists
            statement = conn.prepareStatement(DerbyProcedures.SELECT_POLICY_DEFAULT);
            statement.setString(parameterIndex++, defaultPolicyName);

            ResultSet rs = statement.executeQuery();
            try
            {
                if (rs != null && rs.next())
                {
                    return;
                }
            }
            finally
            {
                DBUtils.close(rs);
            }

            // If we get here then the policy default does not exist so we will create it
            parameterIndex = 1;
            statement.close();
            statement = conn.prepareStatement(DerbyProcedures.INSERT_POLICY_DEFAULT);
            statement.setString(parameterIndex++, defaultPolicyName);
            // The creation date is the current system time converted to a java.sql.Date.
            statement.setDate(parameterIndex++, new java.sql.Date(System.currentTimeMillis()));
            statement.execute();

            parameterIndex = 1;
            statement.close();
            statement = conn.prepareStatement(DerbyProcedures.SELECT_POLICY_DEFAULT);
            statement.setString(parameterIndex++, defaultPolicyName);

            // The new policy's ID is read back by name. If no row is found, policyId stays 0 and
            // the inserts below use 0 as the policy ID.
            ResultSet policyrs = statement.executeQuery();
            int policyId = 0;

            if (policyrs != null && policyrs.next())
            {
                policyId = policyrs.getInt("ID");
            }
            DBUtils.close(policyrs);

            parameterIndex = 1;
            // The file is opened only after the policy row has been inserted. A missing file
            // raises an IOException, which the catch block re-throws as an SQLException with its
            // message.
            File file = new File(filename);
            fis = new FileInputStream(file);
            statement.close();
            statement = conn.prepareStatement(DerbyProcedures.INSERT_POLICY_DOCUMENT_DEFAULT);
            // The stream is bound as ASCII text with the file's byte length cast to int. For
            // example, a 2,048-byte file gives length 2048. The CLOB column allows up to 1048576
            // characters.
            statement.setAsciiStream(parameterIndex++, fis, (int) file.length());
            statement.setInt(parameterIndex++, schemaId);
            statement.setInt(parameterIndex++, policyId);
            statement.execute();

            parameterIndex = 1;
            statement.close();
            statement = conn.prepareStatement(DerbyProcedures.SELECT_POLICY_DOCUMENT_DEFAULT);
            statement.setInt(parameterIndex++, policyId);
            statement.setInt(parameterIndex++, schemaId);

            // The document ID is read back by policy and schema; if no row is found, it stays 0
            // and the revision row below stores 0.
            ResultSet policyDocumentrs = statement.executeQuery();
            int policyDocumentId = 0;
            if (policyDocumentrs != null && policyDocumentrs.next())
            {
                policyDocumentId = policyDocumentrs.getInt("ID");
            }
            DBUtils.close(policyDocumentrs);

            parameterIndex = 1;
            statement.close();
            statement = conn.prepareStatement(DerbyProcedures.INSERT_POLICY_DOCUMENT_DEFAULT_REVISION);
            // Each new default policy starts at revision 1.
            statement.setInt(parameterIndex++, 1);
            statement.setInt(parameterIndex++, policyId);
            statement.setInt(parameterIndex++, policyDocumentId);
            statement.execute();

            log.info("Created default policy for schema version: " + schemaVersion);
        }
        catch (Exception e)
        {
            if (e instanceof SQLException)
            {
                throw (SQLException) e;
            }
            else
            {
                throw new SQLException(e.getLocalizedMessage());
            }
        }
        finally
        {
            // The file stream is closed quietly before the statement and connection, on both the
            // normal and the failing path.
            IOUtils.closeQuietly(fis);
            if (statement != null)
            {
                statement.close();
            }
            if (managed)
            {
                conn.close();
            }
        }
    }

    /**
     * Stores the XML schema text from filename under the given version, unless a schema with that
     * version already exists, in which case it returns without reading the file.
     */
    public static void createPolicySchema(Connection conn, String version, String namespace, String filename)
        throws SQLException
    {
        boolean managed = false;
        if (conn == null)
        {
            managed = true;
            conn = DriverManager.getConnection("jdbc:default:connection");
        }

        PreparedStatement statement = null;
        InputStream fis = null;
        try
        {
            // Check if the policy schema exists
            statement = conn.prepareStatement(DerbyProcedures.SELECT_POLICY_SCHEMA);
            int parameterIndex = 1;
            statement.setString(parameterIndex++, version);

            ResultSet rs = statement.executeQuery();
            try
            {
                if (rs != null && rs.next())
                {
                    return;
                }
            }
            finally
            {
                DBUtils.close(rs);
            }

            // If we get here then the policy schema does not exist so we will create it
            File file = new File(filename);
            fis = new FileInputStream(file);
            statement.close();
            statement = conn.prepareStatement(DerbyProcedures.INSERT_POLICY_SCHEMA);
            parameterIndex = 1;
            statement.setString(parameterIndex++, version);
            // Like createPolicy, it streams the file as ASCII with its byte length cast to int.
            // The unique index on VERSION rejects a second row for the same version.
            statement.setAsciiStream(parameterIndex++, fis, (int) file.length());
            statement.setString(parameterIndex++, namespace);
            statement.execute();

            log.info("Created policy schema version: " + version);
        }
        catch (Exception e)
        {
            if (e instanceof SQLException)
            {
                throw (SQLException) e;
            }
            else
            {
                throw new SQLException(e.getLocalizedMessage());
            }
        }
        finally
        {
            IOUtils.closeQuietly(fis);
            if (statement != null)
            {
                statement.close();
            }
            if (managed)
            {
                conn.close();
            }
        }
    }

    /**
     * Writes two settings through updateSetting. It does no null check, so the caller must pass an
     * open connection.
     */
    public static void resetGettingStarted(Connection conn)
    {
        updateSetting(conn, "gettingStarted.reset", "true");
        updateSetting(conn, "gettingStarted.hidden", "false");
    }

    /**
     * Upserts one SYSTEM_SETTINGS row: a count of rows with this NAME picks between INSERT and
     * UPDATE. Unlike the other methods, it does not replace a null connection with the default
     * connection.
     */
    public static void updateSetting(Connection conn, String key, String value)
    {
        // A count of 0 means no row exists yet. Any other count, including 2 or more, leads to an
        // UPDATE that rewrites every matching row.
        int count = getJdbcTemplate(conn).queryForInt("SELECT count(NAME) FROM SYSTEM_SETTINGS WHERE NAME = ?", key);

        if (count == 0)
        {
            getJdbcTemplate(conn).update("INSERT INTO SYSTEM_SETTINGS(NAME, VALUE) VALUES (?, ?)", key, value);
        }
        else
        {
            getJdbcTemplate(conn).update("UPDATE SYSTEM_SETTINGS SET VALUE = ? WHERE NAME = ?", value, key);
        }
    }

    /**
     * A new template is built on each call. SingleConnectionDataSource with suppressClose set to
     * true hands out the caller's connection and ignores close requests, so the Spring template
     * never closes it.
     */
    public static SimpleJdbcTemplate getJdbcTemplate(Connection conn)
    {
        return new SimpleJdbcTemplate(new SingleConnectionDataSource(conn, true));
    }

    /**
     * Prepares and runs one statement whose SQL takes no parameters, and closes it in the finally
     * block even when execute throws. The createSchema DDL and the upgrade steps all run through
     * it.
     */
    static void executeStatement(Connection conn, String sql) throws SQLException
    {
        PreparedStatement ps = conn.prepareStatement(sql);
        try
        {
            ps.execute();
        }
        finally
        {
            ps.close();
        }
    }
}
