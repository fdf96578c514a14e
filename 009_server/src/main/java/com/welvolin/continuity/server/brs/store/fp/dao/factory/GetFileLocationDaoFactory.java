/*
 * Factory for GetFileLocationDao: create() shares one instance among all callers, and create(conn)
 * constructs a new one each call.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.factory;

import com.welvolin.continuity.server.brs.store.fp.dao.dao.GetFileLocationDao;
import com.welvolin.continuity.server.brs.store.fp.dao.jdbc.GetFileLocationDaoImpl;

import java.sql.Connection;

public class GetFileLocationDaoFactory {

    private static final GetFileLocationDaoImpl dao = new GetFileLocationDaoImpl();

    public static GetFileLocationDao create() {
        return dao;
    }

    /**
     * The passed connection goes only to the new object's constructor.
     */
    public static GetFileLocationDao create(Connection conn) {
        return new GetFileLocationDaoImpl(conn);
    }
}
