/*
 * Static factory for EraseFileCheckPointsDao: create() returns one EraseFileCheckPointsDaoImpl
 * made when the class initialises and reused on every call, while create(conn) makes a new one
 * from conn.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.factory;

import com.welvolin.continuity.server.brs.store.fp.dao.dao.EraseFileCheckPointsDao;
import com.welvolin.continuity.server.brs.store.fp.dao.jdbc.EraseFileCheckPointsDaoImpl;

import java.sql.Connection;

public class EraseFileCheckPointsDaoFactory {

    private static final EraseFileCheckPointsDaoImpl dao = new EraseFileCheckPointsDaoImpl();

    public static EraseFileCheckPointsDao create() {
        return dao;
    }

    public static EraseFileCheckPointsDao create(Connection conn) {
        return new EraseFileCheckPointsDaoImpl(conn);
    }
}
