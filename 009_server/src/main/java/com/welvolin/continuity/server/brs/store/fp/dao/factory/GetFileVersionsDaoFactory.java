/*
 * Hands out GetFileVersionsDao objects: create() returns one GetFileVersionsDaoImpl built at class
 * initialisation, and create(conn) returns a new one per call, built from conn.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.factory;

import com.welvolin.continuity.server.brs.store.fp.dao.dao.GetFileVersionsDao;
import com.welvolin.continuity.server.brs.store.fp.dao.jdbc.GetFileVersionsDaoImpl;

import java.sql.Connection;

public class GetFileVersionsDaoFactory {

    private static final GetFileVersionsDaoImpl dao = new GetFileVersionsDaoImpl();

    public static GetFileVersionsDao create() {
        return dao;
    }

    public static GetFileVersionsDao create(Connection conn) {
        return new GetFileVersionsDaoImpl(conn);
    }
}
