package com.welvolin.continuity.agent.properties;

import java.sql.Connection;

public class PropertiesDaoFactory {

    /* Static variables and initialization */
    private final static PropertiesDaoImpl dao = new PropertiesDaoImpl();

    /**
     * Factory method for creating DAO objects using the standard connection.
     */
    public static PropertiesDao create() {
        // Returns the same shared instance on every call. create(Connection) builds a new one each
        // time.
        return dao;
    }
    
    /**
     * Factory method for creating DAO objects using the connection passed as
     * input.
     */
    public static PropertiesDao create(Connection conn) {
        return new PropertiesDaoImpl(conn);
    }
}
