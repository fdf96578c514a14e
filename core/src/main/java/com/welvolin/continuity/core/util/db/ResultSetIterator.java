package com.welvolin.continuity.core.util.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates over the rows of an open result set, turning each into an object with a factory. The
 * iterator owns the result set and its statement: {@link #close()} closes them, and so does
 * reaching the end of the rows. A connection handed in stays open; it belongs to its store. A
 * connection that the caller took for this query alone is closed with them, see {@link #closing}.
 */
public class ResultSetIterator<T> implements Iterator<T> {

    private final DaoObjectFactory<T> factory;
    private final Statement statement;
    private final ResultSet resultSet;
    private boolean fetched;
    private boolean hasRow;
    private boolean closed;
    private Connection ownConnection;

    public ResultSetIterator(DaoObjectFactory<T> factory, Statement statement, ResultSet resultSet) {
        this(factory, null, statement, resultSet);
    }

    public ResultSetIterator(DaoObjectFactory<T> factory, Connection connection, Statement statement, ResultSet resultSet) {
        this.factory = factory;
        this.statement = statement;
        this.resultSet = resultSet;
    }

    /** Closes the given connection too (null: none) when the iterator closes. */
    public ResultSetIterator<T> closing(Connection connection) {
        this.ownConnection = connection;
        return this;
    }

    public boolean hasNext() {
        if (closed) {
            return false;
        }
        if (!fetched) {
            try {
                hasRow = resultSet.next();
            } catch (SQLException e) {
                close();
                throw new IllegalStateException("Unable to read the next row", e);
            }
            fetched = true;
            if (!hasRow) {
                close();
            }
        }
        return hasRow;
    }

    public T next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        fetched = false;
        return factory.create(resultSet);
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }

    /** Closes the result set, the statement and a connection given to {@link #closing}. */
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        DBUtils.close(resultSet);
        DBUtils.close(statement);
        DBUtils.close(ownConnection);
    }

    /** Null-safe {@link #close()}. */
    public static void close(ResultSetIterator<?> iterator) {
        if (iterator != null) {
            iterator.close();
        }
    }
}
