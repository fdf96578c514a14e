/*
 * Supplies ClearTransitStoreDao instances: one shared object, or a new one per given Connection.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.factory;

import com.welvolin.continuity.server.brs.store.fp.dao.dao.ClearTransitStoreDao;
import com.welvolin.continuity.server.brs.store.fp.dao.jdbc.ClearTransitStoreDaoImpl;

import java.sql.Connection;

public class ClearTransitStoreDaoFactory {

    /**
     * Built once at class initialisation and returned by every create() call, so any state it
     * keeps is shared.
     */
    private static final ClearTransitStoreDaoImpl dao = new ClearTransitStoreDaoImpl();

    public static ClearTransitStoreDao create() {
        return dao;
    }

    public static ClearTransitStoreDao create(Connection conn) {
        return new ClearTransitStoreDaoImpl(conn);
    }
}
