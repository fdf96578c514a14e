/*
 * Hands out DeleteFileCheckpointsDao objects through two static methods, neither of which returns
 * null.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.factory;

import com.welvolin.continuity.server.brs.store.fp.dao.dao.DeleteFileCheckpointsDao;
import com.welvolin.continuity.server.brs.store.fp.dao.jdbc.DeleteFileCheckpointsDaoImpl;

import java.sql.Connection;

public class DeleteFileCheckpointsDaoFactory {

    private static final DeleteFileCheckpointsDaoImpl dao = new DeleteFileCheckpointsDaoImpl();

    public static DeleteFileCheckpointsDao create() {
        return dao;
    }

    /**
     * Unlike create(), each call constructs a separate DeleteFileCheckpointsDaoImpl and passes it
     * conn; nothing is cached.
     */
    public static DeleteFileCheckpointsDao create(Connection conn) {
        return new DeleteFileCheckpointsDaoImpl(conn);
    }
}
