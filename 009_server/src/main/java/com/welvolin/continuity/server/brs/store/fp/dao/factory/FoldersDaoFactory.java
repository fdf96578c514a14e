/*
 * Supplies FoldersDao objects: one FoldersDaoImpl shared across every create() call, or a new one
 * built with the given connection.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.factory;

import com.welvolin.continuity.server.brs.store.fp.dao.dao.FoldersDao;
import com.welvolin.continuity.server.brs.store.fp.dao.jdbc.FoldersDaoImpl;

import java.sql.Connection;

public class FoldersDaoFactory {

    private static final FoldersDaoImpl dao = new FoldersDaoImpl();

    public static FoldersDao create() {
        return dao;
    }

    public static FoldersDao create(Connection conn) {
        return new FoldersDaoImpl(conn);
    }
}
