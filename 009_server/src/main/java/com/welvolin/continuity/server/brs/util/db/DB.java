/*
 * Wraps one embedded Derby database in a small pool of physical connections and records when it
 * was last used, so a cache can decide when to shut it down. pool holds connections free for reuse
 * and connections holds every one created; the listener callbacks move connections back into pool
 * when callers close them.
 */
package com.welvolin.continuity.server.brs.util.db;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;

import org.apache.derby.jdbc.EmbeddedConnectionPoolDataSource;

public class DB implements ConnectionEventListener {

    public Date touched = null;
    public String dbname = "";
    private static final long YONKS = 900000L; //15 minutes
    private EmbeddedConnectionPoolDataSource database = null;
    private Vector<PooledConnection> pool = new Vector<PooledConnection>();
    private Set<PooledConnection> connections = new HashSet<PooledConnection>();

    public DB(String db) {
        dbname = db;
        database = new EmbeddedConnectionPoolDataSource();
        database.setDatabaseName(dbname);
        // Derby creates the database on first connect if it does not exist.
        database.setCreateDatabase("create");
        touch();
    }

    public synchronized Connection getConnection() throws SQLException {
        touch();

        if (pool.isEmpty()) {
            PooledConnection connection = database.getPooledConnection();
            connection.addConnectionEventListener(this);
            pool.add(connection);
            connections.add(connection);
        }

        // Callers get the logical connection; closing it fires connectionClosed, which returns the
        // physical one to pool.
        PooledConnection connection = pool.remove(0);
        return connection.getConnection();
    }

    public void touch() {
        touched = new Date();
    }

    /**
     * Idle when no connection was created or every created one is back in pool.
     */
    public boolean idle() {
        if (connections.size() > 0) {
            if (connections.size() != pool.size()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Dead once the last touch is older than YONKS.
     */
    public boolean dead() {
        Date now = new Date();
        return ((touched.getTime() + YONKS) < now.getTime());
    }

    public void terminate() {
        try {
            for (PooledConnection connection : connections) {
                try {
                    connection.close();
                } catch (Exception x) {
                }
            }
            // Derby shuts an embedded database down when a connection is requested with the
            // shutdown attribute and reports it by throwing an SQLException, so the exception here
            // is expected.
            try {
                database.setShutdownDatabase("shutdown");
                database.getConnection();
            } catch (Exception x) {
            }
        } catch (Exception x) {
        }
    }

    public void connectionClosed(ConnectionEvent event) {
        pool.add((PooledConnection) event.getSource());
    }

    public void connectionErrorOccurred(ConnectionEvent event) {
        connections.remove(event.getSource());
        try {
            ((PooledConnection) event.getSource()).close();
        } catch (Exception x) {
        }
    }
}
