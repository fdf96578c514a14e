/*
 * Two ways to get a FindAllFileVersionsDao: a single shared instance or a new one per call.
 */
package com.welvolin.continuity.server.brs.store.fp.dao.factory;

import com.welvolin.continuity.server.brs.store.fp.dao.dao.FindAllFileVersionsDao;
import com.welvolin.continuity.server.brs.store.fp.dao.jdbc.FindAllFileVersionsDaoImpl;

import java.sql.Connection;

public class FindAllFileVersionsDaoFactory {

    private static final FindAllFileVersionsDaoImpl dao = new FindAllFileVersionsDaoImpl();

    public static FindAllFileVersionsDao create() {
        return dao;
    }

    /**
     * Builds a fresh FindAllFileVersionsDaoImpl from conn on each call, so repeated calls never
     * return the same object.
     */
    public static FindAllFileVersionsDao create(Connection conn) {
        return new FindAllFileVersionsDaoImpl(conn);
    }
}
