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
 * reaching the end of the rows. A connection handed in stays open; it belongs to its store.
 */
public class ResultSetIterator<T> implements Iterator<T> {

    private final DaoObjectFactory<T> factory;
    private final Statement statement;
    private final ResultSet resultSet;
    private boolean fetched;
    private boolean hasRow;
    private boolean closed;

    public ResultSetIterator(DaoObjectFactory<T> factory, Statement statement, ResultSet resultSet) {
        this(factory, null, statement, resultSet);
    }

    public ResultSetIterator(DaoObjectFactory<T> factory, Connection connection, Statement statement, ResultSet resultSet) {
        this.factory = factory;
        this.statement = statement;
        this.resultSet = resultSet;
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

    /** Closes the result set and the statement. */
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        DBUtils.close(resultSet);
        DBUtils.close(statement);
    }

    /** Null-safe {@link #close()}. */
    public static void close(ResultSetIterator<?> iterator) {
        if (iterator != null) {
            iterator.close();
        }
    }
}
