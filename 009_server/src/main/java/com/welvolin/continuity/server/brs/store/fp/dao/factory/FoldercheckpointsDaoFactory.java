/*
 * Static factory for FoldercheckpointsDao whose no-argument create() always returns the same
 * FoldercheckpointsDaoImpl, fixed at class initialisation, and whose create(conn) returns a newly
 * built one taking conn.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.factory;

import com.welvolin.continuity.server.brs.store.fp.dao.dao.FoldercheckpointsDao;
import com.welvolin.continuity.server.brs.store.fp.dao.jdbc.FoldercheckpointsDaoImpl;

import java.sql.Connection;

public class FoldercheckpointsDaoFactory {

    private static final FoldercheckpointsDaoImpl dao = new FoldercheckpointsDaoImpl();

    public static FoldercheckpointsDao create() {
        return dao;
    }

    public static FoldercheckpointsDao create(Connection conn) {
        return new FoldercheckpointsDaoImpl(conn);
    }
}
