/*
 * Supplies GetRecentFileVersionDao instances, either shared or per connection.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.factory;

import com.welvolin.continuity.server.brs.store.fp.dao.dao.GetRecentFileVersionDao;
import com.welvolin.continuity.server.brs.store.fp.dao.jdbc.GetRecentFileVersionDaoImpl;

import java.sql.Connection;

public class GetRecentFileVersionDaoFactory {

    /**
     * Built once when the class initialises; every create() returns this very object, so it is
     * shared by all its callers.
     */
    private static final GetRecentFileVersionDaoImpl dao = new GetRecentFileVersionDaoImpl();

    public static GetRecentFileVersionDao create() {
        return dao;
    }

    public static GetRecentFileVersionDao create(Connection conn) {
        return new GetRecentFileVersionDaoImpl(conn);
    }
}
