/*
 * Writes the shortcut-to-path mappings of a checkpoint into the ShortcutMappings table through
 * Spring's SimpleJdbcTemplate on a caller-supplied connection. execute first makes sure a
 * CheckpointList row exists for the checkpoint. It then inserts all mappings as one batch, but
 * only when the table holds none for that checkpoint yet, and returns the row count the batch
 * reports. Mappings that are not specified leave the database untouched.
 */
package com.welvolin.continuity.server.brs.store.fp.db;

import com.welvolin.continuity.core.domain.ShortcutFolder;
import com.welvolin.continuity.core.domain.ShortcutMappings;
import com.welvolin.continuity.core.net.shared.CheckPoint;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Transformer;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;
import org.springframework.util.Assert;

/**
 * Stores the ShortCutMappings used in a session in the underlying DB.
 */
public class StoreShortcutMappingsProcedure {

    private SimpleJdbcTemplate jdbcTemplate;

    public StoreShortcutMappingsProcedure(Connection connection) {
        Assert.notNull(connection, "The connection must be specified.");
        // The true flag suppresses close on the wrapped connection, so the template's calls leave
        // the caller's connection open.
        this.jdbcTemplate = new SimpleJdbcTemplate(new SingleConnectionDataSource(connection, true));
    }

    public int execute(CheckPoint checkpoint, ShortcutMappings shortcutMappings) throws SQLException {
        int mappingsStored = 0;

        Assert.notNull(checkpoint, "The checkpoint must be specified.");
        Assert.notNull(shortcutMappings, "The shortcut mappings must be specified.");

        if (shortcutMappings.isSpecified()) {
            //-- Create our checkpoint if it not already present on the database.
            createCheckpoint(checkpoint);

            //-- Store the mappings.
            mappingsStored = updateMappings(checkpoint, shortcutMappings);
        }

        // Example: a checkpoint with three folders stored for the first time returns 3. A second
        // call with the same checkpoint returns 0 and leaves the first rows as they are.
        return mappingsStored;
    }

    private void createCheckpoint(CheckPoint checkPoint) throws SQLException {
        int count = jdbcTemplate.queryForInt("SELECT COUNT(*) FROM CheckpointList WHERE CheckPointID = ?",
                new Object[] { checkPoint.getID() });
        boolean noCheckpointExists = count == 0;
        if (noCheckpointExists) {
            // The checkpoint time becomes a java.sql.Timestamp built from its getTime() value.
            jdbcTemplate.update("INSERT INTO CheckpointList (CheckPointID, DateTime, EncryptionKeyID) VALUES (?, ?, ?)",
                    new Object[] { checkPoint.getID(), new Timestamp(checkPoint.getTimeStamp().getTime()), checkPoint.getEncryptionKeyID() });
        }
    }

    private int updateMappings(CheckPoint checkPoint, ShortcutMappings shortcutMappings) {
        int mappingsStored = 0;

        //-- Only store the mappings if we do not already have them on the server.
        int count = jdbcTemplate.queryForInt("SELECT COUNT(*) FROM " + ShortcutMappingsTable.TABLENAME + " WHERE CheckPointID = ?",
                new Object[] { checkPoint.getID() });
        boolean noShortcutMappingsExists = count == 0;

        // The check covers the whole checkpoint, so stored mappings are never merged or replaced.
        // The unique index on (Shortcut, CheckPointID) makes the database reject a batch that
        // repeats a shortcut.
        if (noShortcutMappingsExists) {
            int[] rowsUpdated = jdbcTemplate.batchUpdate("INSERT INTO " + ShortcutMappingsTable.TABLENAME + "(CheckPointID, Shortcut, Path) VALUES(?, ?, ?)",
                    extractParameters(checkPoint, shortcutMappings));
            for(int rowUpdated : rowsUpdated) {
                mappingsStored += rowUpdated;
            }
        }

        return mappingsStored;
    }

    private List<Object[]> extractParameters(CheckPoint checkpoint, ShortcutMappings shortcutMappings) {
        // collect fills the supplied ArrayList with one parameter array per folder, in getFolders
        // order. Each array is laid out as CheckPointID, Shortcut, Path to match the INSERT
        // placeholders.
        return (List<Object[]>)CollectionUtils.collect(shortcutMappings.getFolders(), new Transformer() {

            @Override
            public Object transform(Object input) {
                ShortcutFolder folder = (ShortcutFolder)input;
                return new Object[] { checkpoint.getID(), folder.getShortcut(), folder.getPath() };
            }

        }, new ArrayList<Object[]>());
    }
}
