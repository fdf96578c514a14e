package com.welvolin.continuity.core.resource.hibernate;

import com.welvolin.continuity.core.domain.resource.Dao;
import com.welvolin.continuity.core.exceptions.stdexceptions.DaoException;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import org.hibernate.HibernateException;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.criterion.DetachedCriteria;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Stores and finds objects of one mapped class through the session factory it is given.
 */
public class HibernateDao<T> extends HibernateDaoSupport implements Dao<T> {
    private final Class<T> entityClass;

    @SuppressWarnings("unchecked")
    public HibernateDao(String className) throws ClassNotFoundException {
        this((Class<T>) Class.forName(className));
    }

    public HibernateDao(Class<T> entityClass) {
        this.entityClass = entityClass;
    }

    /** "select alias from EntityClass alias ", the start of a query that further clauses follow. */
    protected String getHQLSelectStatement(String alias) {
        return "select " + alias + " from " + entityClass.getName() + " " + alias + " ";
    }

    /** The DaoException to throw for a failure: a DaoException itself, else one with the message key. */
    protected DaoException handleException(String messageKey, Exception e) {
        return e instanceof DaoException ? (DaoException) e : new DaoException(messageKey, e);
    }

    @SuppressWarnings("unchecked")
    public List<T> retrieveAll() throws DaoException {
        try {
            return getHibernateTemplate().loadAll(entityClass);
        } catch (DataAccessException e) {
            throw new DaoException("Unable to retrieve " + entityClass.getSimpleName() + " objects", e);
        }
    }

    public T retrieveById(Serializable id) throws DaoException {
        try {
            return getHibernateTemplate().get(entityClass, id);
        } catch (DataAccessException e) {
            throw new DaoException("Unable to retrieve " + entityClass.getSimpleName() + " " + id, e);
        }
    }

    public T retrieveById(int id) throws DaoException {
        return retrieveById((Serializable) Integer.valueOf(id));
    }

    /** The objects of those ids that exist, in the order of the ids. */
    public List<T> retrieveById(int[] ids) throws DaoException {
        List<T> result = new ArrayList<T>();
        for (int id : ids) {
            T object = retrieveById(Integer.valueOf(id));
            if (object != null) {
                result.add(object);
            }
        }
        return result;
    }

    public List<T> retrieveByStatement(String statement) throws DaoException {
        return retrieveByStatement(statement, new Object[0]);
    }

    @SuppressWarnings("unchecked")
    public List<T> retrieveByStatement(String statement, Object[] parameters) throws DaoException {
        try {
            return getHibernateTemplate().find(statement, parameters);
        } catch (DataAccessException e) {
            throw new DaoException("Unable to run " + statement, e);
        }
    }

    public List<T> retrieveBySQL(String sql, String[] aliases, Class[] classes) throws DaoException {
        return retrieveBySQL(sql, aliases, classes, 0);
    }

    /** As retrieveBySQL(sql, aliases, classes), at most maxResults objects when that is above 0. */
    @SuppressWarnings("unchecked")
    public List<T> retrieveBySQL(final String sql, final String[] aliases, final Class[] classes, final int maxResults) throws DaoException {
        try {
            return (List<T>) getHibernateTemplate().execute(new HibernateCallback() {
                public Object doInHibernate(Session session) throws HibernateException, SQLException {
                    SQLQuery query = session.createSQLQuery(sql);
                    for (int i = 0; i < aliases.length; i++) {
                        query.addEntity(aliases[i], classes[i]);
                    }
                    if (maxResults > 0) {
                        query.setMaxResults(maxResults);
                    }
                    return query.list();
                }
            });
        } catch (DataAccessException e) {
            throw new DaoException("Unable to run " + sql, e);
        }
    }

    /** The objects a criteria query finds. */
    @SuppressWarnings("unchecked")
    public List<T> retrieve(DetachedCriteria criteria) throws DaoException {
        try {
            return getHibernateTemplate().findByCriteria(criteria);
        } catch (DataAccessException e) {
            throw new DaoException("Unable to retrieve " + entityClass.getSimpleName() + " objects", e);
        }
    }

    /** Inserts or updates the object and returns it. */
    public T save(T object) throws DaoException {
        try {
            getHibernateTemplate().saveOrUpdate(object);
            return object;
        } catch (DataAccessException e) {
            throw new DaoException("Unable to save " + object, e);
        }
    }

    public void delete(T object) throws DaoException {
        try {
            getHibernateTemplate().delete(object);
        } catch (DataAccessException e) {
            throw new DaoException("Unable to delete " + object, e);
        }
    }
}
