package com.welvolin.continuity.server.brs.store.fp.db;

/**
 * Shortcut Mappings used in the session.
 * Format:
 * <table>
 * <tr><td nowrap><b>Name</b></td><td><b>Format</b></td><td>Description</td></tr>
 * <tr><td nowrap>ID</td><td>INT</td><td>Unique ID.</td></tr>
 * <tr><td nowrap>CheckPointID</td><td>INT</td><td>Checkpoint ID from CheckpointList.</td></tr>
 * <tr><td nowrap>Shortcut</td><td>VARCHAR(4096)</td><td>Source shortcut.</td></tr>
 * <tr><td nowrap>Path</td><td>VARCHAR(4096)</td><td>Target path.</td></tr>
 * </table>
 * <p>
 * <b>Indexes:</b>
 * <ul>
 * <li>ShortcutMappingsShortcutCheckpointIndex(Shortcut, CheckPointID)</li>
 * <li>ShortcutMappingsCheckpointIndex(CheckPointID)</li>
 * <li>ShortcutMappingsShortcutIndex(Shortcut)</li>
 * </ul>
 */
public class ShortcutMappingsTable {

    /**
     * The name of the table.
     */
    public static final String TABLENAME = "ShortcutMappings";


    /**
     * Structure of the table.
     */
    public static final String CREATE =
        "CREATE TABLE " + TABLENAME + " (" +
        "ID          INT           NOT NULL GENERATED ALWAYS AS IDENTITY PRIMARY KEY," +
        "CheckPointID INT           NOT NULL," +
        "Shortcut     VARCHAR(4096) NOT NULL," +
        "Path         VARCHAR(4096) NOT NULL)";

    /**
     * Indexes for the table.
     */
    public static final String[] INDEXES = new String[] {
        "CREATE UNIQUE INDEX " + TABLENAME + "ShortcutCheckpointIndex ON " + TABLENAME + "(Shortcut, CheckPointID)",
        "CREATE INDEX " + TABLENAME + "CheckpointIndex ON " + TABLENAME + "(CheckPointID)",
        "CREATE INDEX " + TABLENAME + "ShortcutIndex ON " + TABLENAME + " (Shortcut)"
    };
}
