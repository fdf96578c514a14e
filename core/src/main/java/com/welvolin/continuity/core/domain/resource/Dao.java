package com.welvolin.continuity.core.domain.resource;

import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;
import java.io.Serializable;
import java.util.List;

/**
 * Stores and finds persistent objects of one kind.
 */
public interface Dao<T> {
    List<T> retrieveAll() throws DaoException;

    T retrieveById(Serializable id) throws DaoException;

    T retrieveById(int id) throws DaoException;

    List<T> retrieveById(int[] ids) throws DaoException;

    /** The objects a query of the persistence language finds. */
    List<T> retrieveByStatement(String statement) throws DaoException;

    List<T> retrieveByStatement(String statement, Object[] parameters) throws DaoException;

    /** The objects an SQL query finds, each alias bound to the entity class of the same index. */
    List<T> retrieveBySQL(String sql, String[] aliases, Class[] classes) throws DaoException;

    List<T> retrieveBySQL(String sql, String[] aliases, Class[] classes, int maxResults) throws DaoException;

    T save(T object) throws DaoException;

    void delete(T object) throws DaoException;
}
