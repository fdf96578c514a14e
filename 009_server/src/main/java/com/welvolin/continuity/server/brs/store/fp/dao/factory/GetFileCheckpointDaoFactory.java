/*
 * Provides GetFileCheckpointDao instances through two static create methods.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.factory;

import com.welvolin.continuity.server.brs.store.fp.dao.dao.GetFileCheckpointDao;
import com.welvolin.continuity.server.brs.store.fp.dao.jdbc.GetFileCheckpointDaoImpl;

import java.sql.Connection;

public class GetFileCheckpointDaoFactory {

    /**
     * Single instance made when the class initialises; create() hands it to every caller, so
     * callers share whatever state it holds.
     */
    private static final GetFileCheckpointDaoImpl dao = new GetFileCheckpointDaoImpl();

    public static GetFileCheckpointDao create() {
        return dao;
    }

    public static GetFileCheckpointDao create(Connection conn) {
        return new GetFileCheckpointDaoImpl(conn);
    }
}
