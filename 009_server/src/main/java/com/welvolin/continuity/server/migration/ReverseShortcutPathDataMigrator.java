package com.welvolin.continuity.server.migration;

import com.welvolin.continuity.core.domain.ShortcutFolder;
import com.welvolin.continuity.core.domain.ShortcutMappings;
import com.welvolin.continuity.server.brs.store.fp.db.RecursiveFolderCreator;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.util.Assert;

/**
 * Used for migrating shortcutFolder paths back to their absolute equivalents (e.g. "$#myroot#$/myfolder" to "c:/myfolder").
 *  
 */
public class ReverseShortcutPathDataMigrator {
    private static final Logger log = Logger.getLogger(ReverseShortcutPathDataMigrator.class);

    private static final String UPDATE_FOLDERS_QUERY = "update FOLDERS set LEVEL = ?,PATH = ? where ID = ?";
    private static final String SELECT_QUERY = "Select id,path from FOLDERS where PATH like ?";
    private static final String COUNT_QUERY = "Select count(id) from FOLDERS where PATH like ?";
    private static final String PATH_EXISTS_QUERY = "Select count(id) from FOLDERS where PATH = ?";
    private static final String CHECKPOINT_QUERY = "Select fc.CHECKPOINTID from FOLDERS f inner join FOLDERCHECKPOINTS fc on fc.folder = f.id where f.path = ?";

    // the template used for executing queries against the jdbc data source
    private SimpleJdbcTemplate jdbcTemplate;
    
    // used to start transactions on this jdbc data source
    private PlatformTransactionManager transactionManager;

    // used for creating folders on the database
    private RecursiveFolderCreator recursiveFolderCreator;


    /**
     * Construct a reverse shortcut path data migrator with the specified jdbc connection.
     * 
     * @param connection The jdbc connection.
     */
    public ReverseShortcutPathDataMigrator(Connection connection) {
        Assert.notNull(connection, "The connection must be specified.");
        // suppressClose is true, so Spring never closes the caller's connection. The transaction
        // manager and the template share this one connection. RecursiveFolderCreator uses the same
        // connection, so its work falls in the same transaction.
        SingleConnectionDataSource dataSource = new SingleConnectionDataSource(connection, true);
        this.transactionManager = new DataSourceTransactionManager(dataSource);
        this.jdbcTemplate = new SimpleJdbcTemplate(dataSource);

        try {
            this.recursiveFolderCreator = new RecursiveFolderCreator(connection);
        } catch (SQLException e) {
            throw new ReverseShortcutPathDataMigratorException("Unable to initialise reverse shortcut path data migrator.", e);
        }
    }


    /**
     * Performs migration for the specified shortcutMappings.
     * 
     * @param shortcutMappings The shortcutMappings used for migration.
     *
     * @throws ContainerPathsInvalidException If one/any shortcutFolders could not be migrated successfully.
     */
    public void migrate(ShortcutMappings shortcutMappings) {
        try {
            // REQUIRES_NEW always starts its own transaction, so the whole migration commits or
            // rolls back as one unit.
            DefaultTransactionDefinition txDefinition = new DefaultTransactionDefinition(TransactionTemplate.PROPAGATION_REQUIRES_NEW);
            TransactionTemplate tx = new TransactionTemplate(transactionManager, txDefinition);

            // Ordered as the reverse of ShortcutMappings.MostSpecificPathFirstComparator. In a
            // TreeSet, folders that compare as 0 collapse into one, and only the first added is
            // kept.
            Set<ShortcutFolder> shortcutFolders = getFoldersInLeastSpecificOrder(shortcutMappings);
            updateFolders(tx, shortcutFolders);
        } finally {
            // The folder creator is closed whether or not migration succeeds. The connection
            // itself stays open.
            close();
        }
    }


    /**
     * Migrates the shortcutFolders specified.  All migration is performed within a transaction.  All/any 
     * migrations are rolled back if the migration of all shortcutFolders is not successful.
     * 
     * @param tx The transaction to use for migrating the shortcutFolders.
     * @param shortcutFolders The shortcutFolders to be migrated.
     */
    private void updateFolders(TransactionTemplate tx, final Set<ShortcutFolder> shortcutFolders) {
        tx.execute(new TransactionCallback() {
            public Object doInTransaction(TransactionStatus status) {
                for (ShortcutFolder shortcutFolder : shortcutFolders) {
                    update(shortcutFolder);
                }

                // Runs inside the transaction, so a leftover shortcut rolls back every update made
                // above.
                verifyNoShortcutsPresent();

                return null;
            }
        });
    }


    /**
     * Sorts the set of shortcutFolders in least specific to most specific order.
     * 
     * @param shortcutMappings The mappings that contain the shortcutFolders.
     * 
     * @return A sorted set containing the shortcutFolders in least specific order.
     */
    private TreeSet<ShortcutFolder> getFoldersInLeastSpecificOrder(ShortcutMappings shortcutMappings) {
        Set<ShortcutFolder> folders = shortcutMappings.getFolders();

        TreeSet<ShortcutFolder> foldersInLeastSpecificOrder = new TreeSet<ShortcutFolder>(new LeastSpecificPathFirstComparator());
        foldersInLeastSpecificOrder.addAll(folders);

        return foldersInLeastSpecificOrder;
    }


    private void close() {
        if (recursiveFolderCreator != null) {
            recursiveFolderCreator.close();
        }
    }

    private void update(ShortcutFolder shortcutFolder) {
        try {
            // Stored paths carry the shortcut wrapped in markers, e.g. "myroot" becomes
            // "$#myroot#$".
            String shortcut = "$#" + shortcutFolder.getShortcut() + "#$";
            String path = shortcutFolder.getPath();
            int result = updateFolderStucture(shortcut, path);
            // Parent folders are only created when at least one row was rewritten.
            if (result > 0) {
                createParentFolderStructure(path);
            }
        } catch (SQLException e) {
            throw new ReverseShortcutPathDataMigratorException("Unable to migrate shortcut folder - " + shortcutFolder, e);
        }
    }


    /**
     * Replaces the shortcuts with the equivalent absolute paths for any folders that 
     * use the shortcuts specified.
     * 
     * @param shortcut The shortcut to be replaced.
     * @param absolutePath The absolute path to use as the replacement.
     * 
     * @return The number of rows affected.
     */
    @SuppressWarnings("unchecked")
    private int updateFolderStucture(String shortcut, String absolutePath) {
        int result = 0;

        // LIKE with a trailing % selects every path that begins with the marker.
        List<Map<String, Object>> rows = jdbcTemplate.queryForList(SELECT_QUERY, new Object[] { shortcut + "%" });
        for (Map<String, Object> row : rows) {
            // The id column is read as an Integer and widened to long.
            long id = (Integer) row.get("id");
            String oldPath = (String) row.get("path");

            // Replaces every occurrence of the marker in the path, not only the leading one.
            String newPath = StringUtils.replace(oldPath, shortcut, absolutePath);
            int level = calculateLevel(newPath);

            log.debug(String.format("Migrating shortcutFolder '%s' to absolute path '%s'", oldPath, newPath));

            try {
                result += jdbcTemplate.update(UPDATE_FOLDERS_QUERY, level, newPath, id);
            } catch (DataIntegrityViolationException e) {
                // The message names the replacement root rather than the full colliding path.
                throw new ContainerPathsInvalidException(String.format("A duplicate path '%s' was found while performing shortcut migration.", absolutePath), e);
            }

        }

        return result;
    }

    /**
     * Recreates all parent folders for the specified shortcutFolder.
     * 
     * @param path The shortcutFolder path for which the parent folders need to be recreated.
     * 
     * @throws SQLException
     */
    private void createParentFolderStructure(String path) throws SQLException {
        String parentFolderPath = getParentFolderPath(path);
        // Only the immediate parent is checked. If it is missing, the creator builds the chain
        // under the migrated folder's checkpoint.
        if (!parentFolderExists(jdbcTemplate, parentFolderPath)) {
            // queryForLong throws unless exactly one checkpoint row matches the path.
            long currentCheckpoint = getCurrentCheckpoint(jdbcTemplate, path);
            recursiveFolderCreator.createFolders(parentFolderPath, currentCheckpoint);
        }
    }

    private boolean parentFolderExists(SimpleJdbcTemplate simpleJdbcTemplate, String parentFolderPath) {
        return simpleJdbcTemplate.queryForInt(PATH_EXISTS_QUERY, parentFolderPath) > 0;
    }

    private long getCurrentCheckpoint(SimpleJdbcTemplate simpleJdbcTemplate, String path) {
        return simpleJdbcTemplate.queryForLong(CHECKPOINT_QUERY, path);
    }

    private String getParentFolderPath(String path) {
        // Only "/" counts as a separator. A path without one has no parent and yields null.
        int lastSeperatorIndex = path.lastIndexOf("/");
        if (lastSeperatorIndex != -1) {
            return path.substring(0, lastSeperatorIndex);
        }

        return null;
    }

    private void verifyNoShortcutsPresent() {
        // "$#%" counts any remaining marker-prefixed path, including shortcuts that were not in
        // the mappings.
        int shortcutCount = jdbcTemplate.queryForInt(COUNT_QUERY, "$#%");
        if (shortcutCount > 0) {
            throw new ContainerPathsInvalidException(String.format("%s shortcuts were still present after migration.", shortcutCount));
        }
    }

    /**
     * Calculates the level of the folder for the specified path.
     * 
     * @param path The folder path.
     * 
     * @return The level of the folder.
     */
    private int calculateLevel(String path) {
        StringTokenizer stringTokenizer = new StringTokenizer(path, "/");
        // Level is the segment count minus one, with empty segments skipped. E.g.
        // "c:/myfolder/sub" has 3 tokens, so level 2; "c:" gives 0.
        return stringTokenizer.countTokens() - 1;
    }

    private static class LeastSpecificPathFirstComparator implements Comparator<ShortcutFolder> {
        @Override
        public int compare(ShortcutFolder o1, ShortcutFolder o2) {
            // Negating the result reverses the most-specific-first ordering.
            return -1 * new ShortcutMappings.MostSpecificPathFirstComparator().compare(o1, o2);
        }
    }
}
