/*
 * Factory for TransitstoreDao: create() returns one shared TransitstoreDaoImpl made at class
 * initialisation, while create(conn) makes a new instance from conn every time.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.factory;

import com.welvolin.continuity.server.brs.store.fp.dao.dao.TransitstoreDao;
import com.welvolin.continuity.server.brs.store.fp.dao.jdbc.TransitstoreDaoImpl;

import java.sql.Connection;

public class TransitstoreDaoFactory {

    private static final TransitstoreDaoImpl dao = new TransitstoreDaoImpl();

    public static TransitstoreDao create() {
        return dao;
    }

    public static TransitstoreDao create(Connection conn) {
        return new TransitstoreDaoImpl(conn);
    }
}
