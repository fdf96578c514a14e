/*
 * Maps URIs to temporary file names through the TransitStore table. Each URI gets one identity ID,
 * and its file name is the Hex.toHex form of that ID followed by ".tmp". Each method builds a
 * fresh DAO on the shared connection, looks the URI up, then inserts, reports or deletes its row.
 * clear empties the store, and list returns every stored URI.
 */
package com.welvolin.continuity.server.brs.store.fp.db;

import com.welvolin.continuity.core.util.Hex;
import com.welvolin.continuity.server.brs.store.fp.dao.dao.TransitstoreDao;
import com.welvolin.continuity.server.brs.store.fp.dao.dto.Transitstore;
import com.welvolin.continuity.server.brs.store.fp.dao.dto.TransitstorePk;
import com.welvolin.continuity.server.brs.store.fp.dao.exceptions.DaoException;
import com.welvolin.continuity.server.brs.store.fp.dao.factory.ClearTransitStoreDaoFactory;
import com.welvolin.continuity.server.brs.store.fp.dao.factory.TransitstoreDaoFactory;

import java.sql.Connection;

public class TransitStoreTable {

    public static final String TABLENAME = "TransitStore";

    public static final String CREATE =
        "CREATE TABLE " + TABLENAME + " (" +
        "ID  INT NOT NULL GENERATED ALWAYS AS IDENTITY PRIMARY KEY," +
        "URI VARCHAR(1024) NOT NULL)";

    /**
     * The unique index keeps one row per URI, which lets findWhereUriEquals return a single
     * record.
     */
    public static final String[] INDEXES = {
        "CREATE UNIQUE INDEX TransitIndex ON " + TABLENAME + " (URI)"
    };

    private Connection connection = null;

    public TransitStoreTable(Connection connection) {
        this.connection = connection;
    }

    public String insert(String uri) throws DaoException {
        String filename;
        TransitstoreDao table = TransitstoreDaoFactory.create(connection);

        Transitstore record;
        // Inserting the same URI twice returns the same file name, since the second call finds the
        // existing row and reuses its ID.
        if ((record = table.findWhereUriEquals(uri)) == null) {
            record = new Transitstore();
            record.setUri(uri);
            TransitstorePk key = table.insert(record);
            filename = Hex.toHex(key.getId()) + ".tmp";
        } else {
            filename = Hex.toHex(record.getId()) + ".tmp";
        }
        return filename;
    }

    /**
     * Returns null both when the URI is not stored and when the lookup throws, so callers cannot
     * tell the two apart.
     */
    public String get(String uri) {
        try {
            TransitstoreDao table = TransitstoreDaoFactory.create(connection);
            Transitstore record;
            if ((record = table.findWhereUriEquals(uri)) == null) {
                return null;
            }
            String filename = Hex.toHex(record.getId()) + ".tmp";
            return filename;
        } catch (Exception x) {
            return null;
        }
    }

    /**
     * Returns the file name the removed row mapped to, or null when no row has this URI.
     */
    public String delete(String uri) throws DaoException {
        String filename = null;
        TransitstoreDao table = TransitstoreDaoFactory.create(connection);
        Transitstore record;
        if ((record = table.findWhereUriEquals(uri)) != null) {
            filename = Hex.toHex(record.getId()) + ".tmp";
            table.delete(record.createPk());
        }
        return filename;
    }

    public void clear() throws DaoException {
        ClearTransitStoreDaoFactory.create(connection).execute();
    }

    /**
     * Returns an empty array when findAll gives null; a failed lookup is thrown to the caller.
     */
    public String[] list() throws Exception {
        TransitstoreDao table = TransitstoreDaoFactory.create(connection);

        String list[] = new String[0];
        int ix = 0;
        try {
            Transitstore records[];
            if ((records = table.findAll()) == null) return list;
            list = new String[records.length];

            // URIs are copied in the order findAll returns them.
            for (Transitstore record: records) {
                list[ix++] = record.getUri();
            }
            return list;
        } catch (Exception x) {
            throw x;
        }
    }
}
