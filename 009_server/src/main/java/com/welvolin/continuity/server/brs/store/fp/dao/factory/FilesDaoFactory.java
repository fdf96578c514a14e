/*
 * Factory for FilesDao: create() reuses one FilesDaoImpl for all callers, and create(conn) builds
 * a new one from the connection given.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.factory;

import com.welvolin.continuity.server.brs.store.fp.dao.dao.FilesDao;
import com.welvolin.continuity.server.brs.store.fp.dao.jdbc.FilesDaoImpl;

import java.sql.Connection;

public class FilesDaoFactory {

    private static final FilesDaoImpl dao = new FilesDaoImpl();

    public static FilesDao create() {
        return dao;
    }

    public static FilesDao create(Connection conn) {
        return new FilesDaoImpl(conn);
    }
}
