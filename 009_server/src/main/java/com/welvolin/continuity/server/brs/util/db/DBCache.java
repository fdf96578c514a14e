/*
 * Keeps a bounded number of open DB instances keyed by database name, creating them on demand and
 * terminating old or idle ones to make room. cache gives lookup by name and list gives an ordering
 * by last use; every add or discard updates both.
 */
package com.welvolin.continuity.server.brs.util.db;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class DBCache {

    private static final int FLUSHLIMIT = 15;
    private static final int CACHESIZE = 20;
    private static final long OLD = 30000L;//30 seconds
    private Map<String, DB> cache = new Hashtable<String, DB>();
    private List<DB> list = new LinkedList<DB>();

    public Connection getConnection(String db, Properties info) throws SQLException {
        // A name ending in ";shutdown" is a request to close that database, not to open it: the
        // suffix is stripped, the cached DB, if any, is terminated and dropped, and null is
        // returned.
        if(db.endsWith(";shutdown"))
        {
            db = db.substring(0,db.lastIndexOf(";shutdown"));
            DB dbx;
            if((dbx = cache.get(db)) != null){
                dbx.terminate();
                cache.remove(dbx.dbname);
                list.remove(dbx);
            }
            return null;
        }


        DB dbx;
        if ((dbx = cache.get(db)) == null) {
            // With more than 15 cached, idle ones untouched for 30 seconds are flushed first; only
            // if that still leaves more than 20 does prune run.
            if (cache.size() > FLUSHLIMIT) {
                flush();
            }
            if (cache.size() > CACHESIZE) {
                prune(CACHESIZE);
            }

            dbx = new DB(db);
            cache.put(db, dbx);
            list.add(dbx);
        }

        return dbx.getConnection();
    }

    public synchronized void flush() {
        Vector<DB> discardable = new Vector<DB>();
        Date old = new Date();

        Collections.sort(list, new TouchedComparator());
        old.setTime(old.getTime() - OLD);
        Iterator<DB> ix = list.iterator();
        while (ix.hasNext()) {
            DB db = ix.next();
            if (db.touched.before(old) && (db.idle())) {
                discardable.add(db);
            }
        }

        for (DB dbx : discardable) {
            dbx.terminate();
            cache.remove(dbx.dbname);
            list.remove(dbx);
        }
    }

    /**
     * Discards dead or idle DBs oldest touch first, stopping once fewer than size remain. Example:
     * with 22 cached and enough candidates, prune(20) removes three, leaving 19.
     */
    public synchronized void prune(int size) {
        Vector<DB> discardable = new Vector<DB>();
        Date old = new Date();

        Collections.sort(list, new TouchedComparator());
        old.setTime(old.getTime() - OLD);
        Iterator<DB> ix = list.iterator();
        while (ix.hasNext()) {
            DB db = ix.next();
            if (db.dead() || (db.idle())) {
                discardable.add(db);
            }
        }

        for (DB dbx : discardable) {
            dbx.terminate();
            cache.remove(dbx.dbname);
            list.remove(dbx);
            if (cache.size() < size) {
                break;
            }
        }


    }

    private static class TouchedComparator implements Comparator<DB> {

        public int compare(DB dbx, DB dby) {
            return dbx.touched.compareTo(dby.touched);
        }
    }
}
