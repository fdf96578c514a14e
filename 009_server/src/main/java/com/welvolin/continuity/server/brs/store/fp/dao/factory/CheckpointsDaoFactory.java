/*
 * Returns CheckpointsDao objects: create() gives the one CheckpointsDaoImpl built when the class
 * is initialised, shared by all callers, while create(conn) builds a fresh instance on each call.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.factory;

import com.welvolin.continuity.server.brs.store.fp.dao.dao.CheckpointsDao;
import com.welvolin.continuity.server.brs.store.fp.dao.jdbc.CheckpointsDaoImpl;

import java.sql.Connection;

public class CheckpointsDaoFactory {

    private static final CheckpointsDaoImpl dao = new CheckpointsDaoImpl();

    public static CheckpointsDao create() {
        return dao;
    }

    public static CheckpointsDao create(Connection conn) {
        return new CheckpointsDaoImpl(conn);
    }
}
