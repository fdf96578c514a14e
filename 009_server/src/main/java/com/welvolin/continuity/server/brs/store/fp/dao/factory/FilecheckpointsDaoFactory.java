/*
 * Gives out FilecheckpointsDao objects, either one shared instance or a new instance per
 * connection.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.factory;

import com.welvolin.continuity.server.brs.store.fp.dao.dao.FilecheckpointsDao;
import com.welvolin.continuity.server.brs.store.fp.dao.jdbc.FilecheckpointsDaoImpl;

import java.sql.Connection;

public class FilecheckpointsDaoFactory {

    /**
     * Initialised with the class and never replaced, so every create() caller gets this same
     * object.
     */
    private static final FilecheckpointsDaoImpl dao = new FilecheckpointsDaoImpl();

    public static FilecheckpointsDao create() {
        return dao;
    }

    public static FilecheckpointsDao create(Connection conn) {
        return new FilecheckpointsDaoImpl(conn);
    }
}
